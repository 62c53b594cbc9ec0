/*
 * Writes a bitmap as a JPEG into the shared Pictures area, either as a file in an ExampleApp
 * subfolder that is then passed to the media scanner, or as a MediaStore entry. Both save paths
 * send the bytes through compressToStream, which encodes the image and closes the stream it is
 * given.
 */
package app.media.export

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class ImageExporter(val context: Context) {

    /**
     * Encodes at JPEG quality 90, then flushes and closes the stream, so callers must not write to
     * the stream after this returns.
     */
    fun compressToStream(bitmap: Bitmap, stream: OutputStream) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
        stream.flush()
        stream.close()
    }

    fun saveToPictures(bitmap: Bitmap, fileName: String) {
        @Suppress("DEPRECATION")
        val picturesDir: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // Creates Pictures first, then the ExampleApp subfolder inside it; folders that already
        // exist are left as they are.
        picturesDir.mkdir()
        val folder = File(picturesDir, "ExampleApp")
        folder.mkdir()
        val file = File(folder, fileName)
        // If the file already exists, this does nothing and the stream opened below overwrites its
        // contents.
        file.createNewFile()
        val out = FileOutputStream(file)
        out.use { compressToStream(bitmap, it) }
        // Asks the media scanner to index the new file as image/jpeg so it becomes visible to
        // gallery apps; no completion callback is passed.
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
    }

    fun saveToMediaStore(bitmap: Bitmap, fileName: String) {
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/ExampleApp")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            // A pending value of 1 keeps the entry hidden from other apps while its bytes are
            // still being written.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        val contentResolver = context.contentResolver
        val uri = contentResolver.insert(MediaStore.Images.Media.getContentUri("external"), contentValues)
                ?: throw Exception()

        // When openOutputStream returns null, nothing is written, but the entry is still marked as
        // not pending below.
        contentResolver.openOutputStream(uri)?.use { stream ->
            compressToStream(bitmap, stream)
        }

        // Cleared so that the update sends only the IS_PENDING change and leaves name, path and
        // type as inserted.
        contentValues.clear()
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
        contentResolver.update(uri, contentValues, null, null)
    }
}
