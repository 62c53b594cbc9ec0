/*
 * Shows one resource bitmap centred in the element. setResourceId records the id and marks the
 * element invalid. On the next drawElement, onValidate asks ImageLoader for a bitmap at the
 * current bounds size and scale type. When the bitmap arrives, ImageReadyListener sets loaded,
 * which isReady reads through isLoaded.
 */
package app.cockpit.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import app.connection3.ConnectionHolder;
import app.cockpit.gauge.ImageLoader;

import eu.veltero.logger.Logger;

public class ImageElement extends Element {
    public ImageLoader imageLoader;

    public int resourceId = 0;
    public boolean loaded = false;
    public Paint paint = null;

    public ImageElement(ConnectionHolder context) {
        super(context);

        // Scale 0 makes hitBounds span the whole box.
        setScale(0); // fill parent

        imageLoader = new ImageLoader(context);
        imageLoader.callback = new ImageReadyListener(this);
    }

    @Override
    public boolean isLoaded(){
        return loaded;
    }

    @Override
    public void drawContent(Canvas canvas) {
        RectF rect = hitBounds;
        // Centres the bitmap in hitBounds; without a bitmap both sizes count as 0 and nothing is
        // drawn.
        float x = rect.left + ((rect.width() - imageLoader.getBitmapWidth()) / 2);
        float y = rect.top + ((rect.height() - (imageLoader.bitmap == null ? 0 : imageLoader.bitmap.getHeight())) / 2);

        imageLoader.offset.set(x, y);

        Bitmap bitmap = imageLoader.bitmap;
        if (bitmap != null) {
            PointF offset = imageLoader.offset;
            canvas.drawBitmap(bitmap, offset.x, offset.y, paint);
        }
    }

    @Override
    public void onValidate() {
        Logger.addLog(Logger.Tag.Debug, "Drawable onValidate, loading bitmap");

        int width = bounds.width();
        int height = bounds.height();

        imageLoader.scaleType = scaleType;
        imageLoader.load(resourceId, width, height);
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
        invalidate();
    }
}
