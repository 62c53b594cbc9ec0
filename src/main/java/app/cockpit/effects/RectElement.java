/*
 * Fills the scaled, anchored bounds rectangle, in local coordinates, with its paint, which is
 * white by default; a paint change shows on the next frame.
 */
package app.cockpit.effects;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.connection3.ConnectionHolder;

public class RectElement extends Element {
    public Paint paint;

    public RectElement(ConnectionHolder context) {
        super(context);
        paint = new Paint();
        paint.setColor(Color.WHITE);
    }

    @Override
    public void drawContent(Canvas canvas) {
        canvas.drawRect(bounds, paint);
    }
}
