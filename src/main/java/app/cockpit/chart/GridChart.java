/*
 * Draws a scrolling line chart over a grid: horizontal and vertical grid lines faded at their ends
 * by gradient shaders, and a gradient-coloured polyline of the samples in history. The constructor
 * sets stroke widths from display density and builds provisional 200x200 gradients, and
 * onInvalidate rebuilds them for the real bounds. drawContent reads history every frame and
 * offsets the whole line by the time since its last sample, relative to the average interval.
 */
package app.cockpit.chart;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import app.cockpit.effects.Element;
import app.connection3.ConnectionHolder;

public class GridChart extends Element {

    public Paint redPaint = new Paint();
    public Paint linePaint = new Paint();
    public Paint hGridPaint = new Paint();
    public Paint vGridPaint = new Paint();

    public RollingAverage history = new RollingAverage(500);

    public GridChart(ConnectionHolder context) {
        super(context);

        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setColor(0xffff0000);

        linePaint.setStyle(Paint.Style.STROKE);
        // Strokes are one density-independent pixel wide, e.g. 3 physical pixels at density 3.
        float density = this.context.appContext.getResources().getDisplayMetrics().density;
        float lineWidth = 1.0f * density;

        linePaint.setStrokeWidth(lineWidth);
        linePaint.setAntiAlias(true);

        updateGradients(200, 200);

        hGridPaint.setStyle(Paint.Style.STROKE);
        hGridPaint.setColor(0xffffffff);
        hGridPaint.setStrokeWidth(lineWidth);

        vGridPaint.setStyle(Paint.Style.STROKE);
        vGridPaint.setColor(0xffffffff);
        vGridPaint.setStrokeWidth(lineWidth);

    }

    @Override
    public void drawContent(Canvas canvas) {

        // Ten horizontal lines are drawn at height/10 steps, the last on the bottom edge; the six
        // vertical lines split the width into seven equal columns, so none of them falls on a side
        // edge.
        int hgCount = 10;
        int vgCount = 6;

        float yStep = bounds.height() / (float) hgCount;
        for (int i = 1; i < hgCount + 1; i++) {
            float y = yStep * i;
            canvas.drawLine(bounds.left, y, bounds.right, y, hGridPaint);
        }

        float xStep = bounds.width() / (float) (vgCount + 1);
        for (int i = 1; i < vgCount + 1; i++) {
            float x = xStep * i;
            canvas.drawLine(x, bounds.top, x, bounds.bottom, vGridPaint);
        }

        // Here w is the height minus 2 and h is the width; a sample v maps to y = bounds.top + 1 +
        // w*(1 - v), keeping a one-pixel margin.
        float w = bounds.height() - 2;
        float h = bounds.width();

        // Samples are spread evenly across the width, e.g. 100 samples over 400 pixels gives a
        // step of 4; with a count of zero the step is infinite, but the loop below does not run.
        float step = h / (float) history.count;
        float x = bounds.left;
        // shift the line left by the time elapsed since the last sample
        float lx = x - (float) ((double) (System.currentTimeMillis() - history.lastValue) / history.getAverage()) * step;

        float ly = 0;
        if (history.count > 0) {
            // Seeding ly with the first sample makes the first segment flat instead of starting
            // from y=0.
            ly = w - history.valueAt(0) * w + bounds.top + 1;
        }

        for (int i = 0; i < history.count; i++) {

            float y = w - history.valueAt(i) * w + bounds.top + 1;

            // Each segment runs from the previous sample's point to this one, one step wide.
            canvas.drawLine(lx - step, ly, lx, y, linePaint);
            lx += step;

            ly = y;

        }

    }

    @Override
    public void onInvalidate() {
        updateGradients(bounds.width(), bounds.height());
    }

    /**
     * Declared final so that no subclass override runs while the constructor calls it.
     */
    public final void updateGradients(float w, float h) {

        int color0 = 0xffcd0c1c;
        int color1 = 0xffff9944;
        int color2 = 0xffffffff;

        // With four evenly spaced stops, the line goes from red at the top to orange at one third
        // and white from two thirds to the bottom.
        LinearGradient lineShader = new LinearGradient(0, 0, 0, h, new int[]{color0, color1, color2, color2}, null, Shader.TileMode.CLAMP);
        linePaint.setShader(lineShader);

        // Vertical lines fade in from transparent at the top over the first sixth; horizontal
        // lines fade in and out over the first and last sixth of the width.
        LinearGradient vGridShader = new LinearGradient(0, 0, 0, h, new int[]{0x00889fe8, 0x64889fe8, 0x64889fe8, 0x64889fe8, 0x64889fe8, 0x64889fe8, 0x64889fe8}, null, Shader.TileMode.CLAMP);
        vGridPaint.setShader(vGridShader);

        LinearGradient hGridShader = new LinearGradient(0, 0, w, 0, new int[]{0x00889fe8, 0x64889fe8, 0x64889fe8, 0x64889fe8, 0x64889fe8, 0x64889fe8, 0x00889fe8}, null, Shader.TileMode.CLAMP);
        hGridPaint.setShader(hGridShader);

    }

}
