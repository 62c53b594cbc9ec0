/*
 * Renders a bar histogram of values in 0..1 into an offscreen bitmap the size of the element
 * bounds, and copies that bitmap to the screen on each draw. onInvalidate creates the bitmap for
 * the current bounds, onValidate repaints the bars into it, and drawContent only blits it, so both
 * of the latter need onInvalidate to have run first. The owner fills values, with the newest entry
 * at the end.
 */
package app.cockpit.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import app.cockpit.effects.Element;
import app.connection3.ConnectionHolder;

import java.util.LinkedList;

public class BarChart extends Element {

    /**
     * Each entry is multiplied by the bar area height, so 0.5 draws a bar half as tall as the
     * tallest possible bar.
     */
    public LinkedList<Float> values = new LinkedList<>();
    public Bitmap bitmap;

    public BarChart(ConnectionHolder context) {
        super(context);
    }

    @Override
    public void drawContent(Canvas canvas) {

        canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);

    }

    @Override
    public void onInvalidate() {

        if (bitmap != null) {
            bitmap.recycle();
        }

        // The old bitmap is recycled before being replaced, so its pixels are freed on every
        // bounds change; a zero width or height makes createBitmap throw.
        bitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);

    }

    @Override
    public void onValidate() {

        long now = System.currentTimeMillis();

        int w = bounds.width();
        int h = bounds.height();

        // The dot radius is 4.7% of the height, and the bar area leaves room for it: h=200 gives
        // dotSize 9 and height 191, so a value of 1.0 puts the bar top and dot centre at y=9, and
        // the dot reaches exactly y=0.
        int dotSize = (int) (h * 0.047f);
        int height = h - dotSize;

        Canvas c = new Canvas(bitmap);
        // The bitmap is reused across repaints, so it is cleared to transparent first to drop the
        // previous bars.
        c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        int color0 = 0xffcd0c1c;
        int color1 = 0xff314486;
        int color2 = 0xff358bd0;

        // The gradient spans the full height, so a bar's colour at each pixel depends on its y
        // position and not on its value.
        LinearGradient g = new LinearGradient(0, 0, 0, h, new int[]{color0, color1, color2}, null, Shader.TileMode.CLAMP);

        Paint barPaint = new Paint();
        barPaint.setShader(g);
        barPaint.setStyle(Paint.Style.FILL);

        Paint dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.WHITE);

        // Each slot is two dots wide; older bars fill only its left half, leaving a gap between
        // them.
        int spacing = dotSize * 2;
        int coarse = dotSize;

        int i = values.size() - 1;
        int x = w - spacing;

        // bars are drawn from the newest value at the right edge towards the left
        while (i >= 0) {

            int coarseValue = (int) (values.get(i) * height);

            if (i == values.size() - 1) {

                // the newest value gets a double-width bar topped with a dot
                c.drawRect(x, h - coarseValue, x + spacing, h, barPaint);
                c.drawCircle(x + coarse, h - coarseValue, dotSize, dotPaint);

            } else {

                c.drawRect(x, h - coarseValue, x + coarse, h, barPaint);

            }

            // With w=200 and spacing 18, bars are drawn at x=182, 164, … 2, so at most 11 bars
            // appear and any older values are skipped.
            x -= spacing;
            if (x < 0) {
                break;
            }

            --i;

        }

    }

}
