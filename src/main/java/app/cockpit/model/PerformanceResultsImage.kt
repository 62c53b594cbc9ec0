/*
 * Renders the current WebView content into a fixed 1950x1092 bitmap and hands it to the gallery or
 * share save blocks. Each save call first draws the bitmap in the caller's context, then runs the
 * file work on Dispatchers.Default. The result is returned as an Outcome.
 */
package app.cockpit.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.webkit.WebView
import app.repository.Outcome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class PerformanceResultsImage(private val webView: WebView)
{
    private val width = 1950
    private val height = 1092
    val context: Context = webView.context

    suspend fun createBitmap() : Bitmap {
        // Only the allocation moves to Dispatchers.Default; the WebView is drawn after returning
        // to the caller's context.
        val bitmap = withContext(Dispatchers.Default) {
            CreateBitmapBlock(width, height).invoke()
        }
        val canvas = Canvas(bitmap)
        // This scales the view's width to fill the bitmap. For example, a 975 px wide WebView
        // gives scale 2. Content below 1092 px after scaling is clipped.
        val scale: Float = bitmap.width / webView.width.toFloat()
        canvas.scale(scale, scale)
        webView.draw(canvas)
        return bitmap
    }

    suspend fun saveToGallery(fileName: String) : Outcome<Void> {
        val bitmap = createBitmap()
        return withContext(Dispatchers.Default) {
            SaveToGalleryBlock(this@PerformanceResultsImage, bitmap, fileName).invoke()
        }
    }

    suspend fun saveToShare() : Outcome<File> {
        val bitmap = createBitmap()
        return withContext(Dispatchers.Default) {
            SaveToShareBlock(this@PerformanceResultsImage, bitmap).invoke()
        }
    }
}
