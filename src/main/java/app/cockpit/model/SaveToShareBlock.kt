/*
 * Saves a bitmap as a JPEG in a "share" folder under the app's external files directory and
 * returns that file for sharing. All errors are logged and returned as a failed Outcome.
 */
package app.cockpit.model

import android.graphics.Bitmap
import app.repository.Outcome
import eu.veltero.logger.Logger
import java.io.File
import java.io.FileOutputStream

class SaveToShareBlock(private val image: PerformanceResultsImage, private val bitmap: Bitmap) {
    operator fun invoke() : Outcome<File> {
        val context = image.context
        try {
            // A missing external files directory ends up as a failed result
            val directory = File(context.getExternalFilesDir(null)!!, "share").also {
                if (!it.exists()) {
                    // mkdir creates only this last level; the parent is the directory returned by
                    // getExternalFilesDir.
                    it.mkdir()
                }
            }

            // The fixed name means each call replaces the previous share image. FileOutputStream
            // truncates any existing content.
            val file = File(directory, "share_performance.jpg").also {
                if (!it.exists()) {
                    it.createNewFile()
                }
            }
            // use closes the stream even though the success result is returned from inside the
            // block.
            FileOutputStream(file).use { os: FileOutputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os)
                os.flush()
                return Outcome.success(file)
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
            Logger.addError(Logger.Tag.Core, "Failed to save bitmap", e)
            return Outcome.failureWithMessage("Something failed")
        }
    }
}
