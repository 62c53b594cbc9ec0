/*
 * Allocates a new ARGB_8888 bitmap of the given width and height on each call.
 */
package app.cockpit.model

import android.graphics.Bitmap

class CreateBitmapBlock(private val width: Int, private val height: Int) {
    operator fun invoke() : Bitmap {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    }
}
