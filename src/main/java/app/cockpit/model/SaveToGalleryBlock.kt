/*
 * Writes a bitmap to the device's public pictures under the given name and reports the result as
 * an Outcome. Any exception is logged and turned into a generic failure instead of being thrown.
 */
package app.cockpit.model

import android.graphics.Bitmap
import android.os.Build
import app.media.export.ImageExporter
import app.repository.Outcome
import eu.veltero.logger.Logger

class SaveToGalleryBlock(private val image: PerformanceResultsImage, private val bitmap: Bitmap, private val fileName: String) {

    operator fun invoke(): Outcome<Void> {
        val imageExported = ImageExporter(image.context)
        try {
            // On Android 10 (Q) and newer the image goes through MediaStore. Older versions save
            // it to the Pictures location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                imageExported.saveToMediaStore(bitmap, fileName)
            else
                imageExported.saveToPictures(bitmap, fileName)
            return Outcome.success(null)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.addError(Logger.Tag.Core, "Failed to save bitmap", e)
            return Outcome.failureWithMessage("Something failed")
        }
    }
}
