/*
 * Draws a horizontal track with a thumb showing which stretch of the data's value range the linked
 * LineChartView currently shows, and scrolls that chart when touched. The thumb is recomputed on
 * every draw from chart.getVisibleRange() and the data's min and max, so it follows any scroll or
 * zoom of the chart. Touches go the other way, through scrollToFraction into chart.setScrollX.
 */
package app.chart.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Pair;
import android.view.MotionEvent;

import eu.veltero.maxielm.R;

import app.ui.view2.ChartElement;
import app.ui.view2.ViewContainer;

public class ChartScrollBar extends ChartElement {
    public SeriesStats data;
    public LineChartView chart;
    public float barHeight;

    public Paint trackPaint, thumbPaint;

    public boolean dragging = false;
    public float fraction = 0.0f;

    public ChartScrollBar(ViewContainer parent, SeriesStats data, LineChartView chart, float barHeight) {
        super(parent);

        this.data = data;
        this.chart = chart;
        this.barHeight = barHeight;

        trackPaint = new Paint();
        trackPaint.setColor(getResources2().getColor(R.color.chartScrollBg));

        thumbPaint = new Paint();
        thumbPaint.setColor(getResources2().getColor(R.color.chartScrollFg));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The thumb is never drawn narrower than 5 dp, so it stays visible when the visible range
        // is a tiny part of the data.
        final int minThumbWidth = (int)(5 * density());

        RectF rect = new RectF(0, 0, width, barHeight);
        // Only a middle band of barHeight is kept: for 40 px the top moves to 10, the height
        // becomes 30 and the bottom 25. The thumb reuses these edges.
        rect.top += rect.height() / 4;
        rect.bottom -= rect.height() / 2;
        canvas.drawRect(rect, trackPaint);

        // Zakres danych slidera
        double sliderWidth = data.getMaxValue() - data.getMinValue();
        double pps = width / sliderWidth; // piksele na jednostkę danych

        // Normalna szerokość thumb
        Pair<Double, Double> range = chart.getVisibleRange();
        // With data 0..1000 on a 500 px bar, pps is 0.5, so a visible range of 200..400 gives a
        // 100 px thumb starting at 100.
        double hs = (range.second - range.first) * pps;
        if (hs < minThumbWidth)
            hs = minThumbWidth;

        // Normalna pozycja left
        double hp = (range.first - data.getMinValue()) * pps;
        double epd = hp + hs;
        // A thumb starting left of the track is pinned at 0, and its end is pushed out to the
        // minimum width if needed.
        if (hp < 0) {
            if (epd < minThumbWidth) {
                hp = 0;
                epd = minThumbWidth;
            }
            else
                hp = 0;
        }
        // Past the right edge the end is pinned at width, and the start is pulled back if less
        // than the minimum width remains.
        if (epd > width) {
            epd = width;
            if (epd - hp < minThumbWidth)
                hp = width - minThumbWidth;
        }

        rect.left = (float) hp;
        rect.right = (float) epd;

        canvas.drawRect(rect, thumbPaint);
    }

    @Override
    public boolean onTouch(MotionEvent event) {

        // A down anywhere on the bar starts a drag, so the view jumps to the touch point.
        if ((event.getAction() == MotionEvent.ACTION_DOWN) && new RectF(0, 0, width, barHeight).contains(event.getX(), event.getY()))
            dragging = true;
        else if (event.getAction() == MotionEvent.ACTION_UP)
            dragging = false;

        if (dragging) {
            fraction = event.getX() / width;
            scrollToFraction(fraction);
            parent.invalidate();
            return true;
        }

        return false;
    }

    /**
     * The parameter hides the field, so this clamp affects only this call. For data 0..1000,
     * fraction 0.5 gives 500; with scale 0.5 and chart width 400 the scroll is 250 − 200 = 50,
     * centring 500, and setScrollX then clamps it.
     */
    public void scrollToFraction(float fraction) {
        if (fraction < 0) fraction = 0;
        if (fraction > 1) fraction = 1;

        double sliderMin = data.getMinValue();
        double range = data.getMaxValue() - sliderMin;
        double mx = range * fraction + sliderMin;
        chart.setScrollX(mx * chart.scale - chart.width / 2);
    }
}
