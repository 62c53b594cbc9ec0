/*
 * Hosts a LiveChartView inside a plain View: it records the padding during measure, computes the
 * inner area when the size changes, and forwards position, size, drawing and touch events to the
 * chart. setChart pushes the current position and size to the chart, so a chart set after layout
 * still gets the right area. Both setChart and requestRedraw schedule a redraw for the next
 * animation frame.
 */
package eu.veltero.customviews.chartview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

import app.ui.view2.ViewContainer;
import app.chart.view.LiveChartView;

public class ChartView extends View implements ViewContainer {

    public int paddingLeft = 0;
    public int paddingTop = 0;
    public int paddingRight = 0;
    public int paddingBottom = 0;

    public int chartWidth = 0;
    public int chartHeight = 0;

    public LiveChartView chart = null;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (chart != null) {
            chart.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding is cached here because onSizeChanged computes the chart area from these fields,
        // and measure runs before the size change callback.
        paddingLeft = super.getPaddingLeft();
        paddingTop = super.getPaddingTop();
        paddingRight = super.getPaddingRight();
        paddingBottom = super.getPaddingBottom();

        if (chart != null) {
            chart.setPosition(paddingLeft, paddingTop);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For example, a width of 300 with 10 px padding on the left and 20 px on the right gives
        // a chart width of 270.
        chartWidth = w - paddingLeft - paddingRight;
        chartHeight = h - paddingTop - paddingBottom;

        if (chart != null) {
            chart.setSize(chartWidth, chartHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A chart must be set before touches arrive, and the chart's return value decides whether
        // the event is consumed.
        return chart.dispatchTouch(event);
    }

    // Public methods

    public void requestRedraw() {
        ViewCompat.postInvalidateOnAnimation(ChartView.this);
    }

    public void setChart(LiveChartView chart) {
        this.chart = chart;

        // Before the first measure and size change these values are still 0; onSizeChanged resizes
        // the chart once the view has been laid out.
        chart.setPosition(paddingLeft, paddingTop);
        chart.setSize(chartWidth, chartHeight);

        ViewCompat.postInvalidateOnAnimation(ChartView.this);
    }

}
