/*
 * Draws each visible DataSeries as a line over a GridElement overlay and handles panning, flinging
 * and pinch zoom. A data x lands at pixel x * scale - scrollX. Every scroll change goes through
 * setScrollX, which clamps to the limits, copies the offset to the overlay, sets followEnd only at
 * the right limit and invalidates the parent. Flings run in an OverScroller that onDraw advances
 * frame by frame.
 */
package app.chart.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.OverScroller;

import app.ui.view2.ChartElement;
import app.ui.view2.CircularArrayList;
import app.ui.view2.ViewContainer;

public class LineChartView extends ChartElement {
    public SeriesStats data;
    public GridElement overlay;

    public double scrollX = 0;
    public double scale = -1;

    public float pointRadius, strokeWidth;
    public float barSpacing;
    public float padding;

    public Paint linePaint, fillPaint;
    public Path path;
    public boolean followEnd = true;

    public OverScroller scroller;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    public boolean flinging = false;
    public boolean flingEndsAtMax = false;

    public LineChartView(ViewContainer parent, float gridSpacingDp, SeriesStats data) {
        super(parent);

        // scale is pixels per data unit; at density 2 it starts at 0.02, so 1000 units span 20 px.
        scale = 0.01f * density();
        barSpacing = 10 * density();
        padding = 20 * density();

        this.data = data;

        overlay = new GridElement(this);
        overlay.gridSpacingDp = gridSpacingDp;
        overlay.needsLayout = true;
        overlay.parent.invalidate();

        pointRadius = (int)(4 * density());
        strokeWidth = (int)(2 * density());

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(strokeWidth);

        path = new Path();

        scroller = new OverScroller(getContext());

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so the view moves towards
                // later data.
                followEnd = false;
                scroller.forceFinished(true);
                setScrollX(scrollX + distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
                scroller.forceFinished(true);
                // The velocity is negated, so a rightward swipe lowers scrollX, and cut to a
                // third. The fling stays within the current limits.
                scroller.fling((int)scrollX, 0, -(int) vX / 3, (int) vY, (int)getMinScroll(), (int)getMaxScroll(), 0, 0, 0, 0);
                // The flag lets onDraw land on the right limit as recomputed when the fling ends.
                if (scroller.getFinalX() == (int)getMaxScroll())
                    flingEndsAtMax = true;
                else
                    flingEndsAtMax = false;
                flinging = true;
                parent.invalidate();
                return true;
            }
        });

        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                double newScale = scale * detector.getScaleFactor();
                // Zoom stays between 0.0002 and 0.25 times density pixels per unit.
                newScale = Math.max(0.0002 * density(), Math.min(newScale, density() * 0.25));

                // 1. Zapamiętujemy, co aktualnie jest pośrodku ekranu
                Pair<Double, Double> visibleRange = getVisibleRange();
                double startX = visibleRange.first;
                double endX = visibleRange.second;
                double centerX = startX + (endX - startX) / 2.0;

                // 2. Zmieniamy skalę
                scale = newScale;
                // With scrollX 100, scale 0.02 and width 400, the centre is 15000. Doubling scale
                // to 0.04 gives scrollX 600 − 200 = 400, so the view shows 10000..20000.
                double halfW = width / 2.0f;
                setScrollX(centerX * scale - halfW);

                return true;
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Each frame takes the scroller's next position and requests another frame.
        if (flinging) {
            if (scroller.computeScrollOffset()) {
                setScrollX(scroller.getCurrX());
                parent.invalidate();
            }
            else {
                flinging = false;
                if (flingEndsAtMax)
                    setScrollX(getMaxScroll());
            }
        }

        overlay.draw(canvas);

        double dataStartTime = getVisibleStart();
        double dataEndTime = getVisibleEnd();

        // Each visible series spans nearly the full height, shifted down by barSpacing per earlier
        // visible series. chartH leaves room for those shifts and the stroke.
        double chartH = height - (data.series.size() - 1) * barSpacing - strokeWidth * 2;

        int i = 0;
        for (DataSeries v : data.series) {
            // Hidden series do not advance i, so they leave no gap.
            if (!v.visible) continue;

            CircularArrayList<DataSeries.Point> pts = v.levels.get(0);

            DataSeries.PointWindow pw;
            // The window 0..-1 makes the point loop below run no iterations.
            if (pts.size() <= 0)
                pw = new DataSeries.PointWindow(null, 0, -1);
            else {
                int startIndex = v.findIndex(pts, dataStartTime);
                int endIndex = v.findIndex(pts, dataEndTime);
                // One extra point past the visible end is included, capped at the last index, so
                // the segment crossing the right edge is drawn.
                endIndex = Math.min(endIndex + 1, pts.size() - 1);
                pw = new DataSeries.PointWindow(pts, startIndex, endIndex);
            }

            linePaint.setColor(v.color);
            fillPaint.setColor(v.color);

            double srcY = Math.max(v.maxTime - v.minTime, 0);
            double minY = v.minTime;
            // Płaski zakres: sztuczna wysokość, żeby linia była widoczna
            if (srcY <= 0) {
                srcY = 0.1f;
                if (minY == 0)
                    minY -= 0.05f;
                else if (minY < 0)
                    minY -= 0.1f;
            }

            double dstY = chartH - (2 * padding);
            double factor = dstY / srcY;

            path.reset();

            double lastX = 0, lastY = 0;
            int lastSegmentId = -1;
            // j starts one below from and reads j + 1, so indices from through to are visited.
            for (int j = pw.from - 1; j < pw.to; ++j) {
                DataSeries.Point pt = pw.source.get(j + 1);

                double x1 = pt.x * scale - scrollX;
                // y is flipped so larger values sit higher, then offset by the stroke, this
                // series' shift and the padding.
                double y1 = (srcY - (pt.y - minY)) * factor + strokeWidth + (i * barSpacing) + padding;

                // Punkty daleko poza ekranem są pomijane
                if ((x1 < -400) || (x1 > width + 400)) {
                    continue;
                }

                // A new cachedIndex starts a new subpath. After the first run, dots mark the last
                // point before each break and the first point after it.
                if (pt.cachedIndex != lastSegmentId) {
                    path.moveTo((float)x1, (float)y1);
                    if (lastSegmentId != -1) {
                        canvas.drawCircle((float) x1, (float) y1, pointRadius, fillPaint);
                        canvas.drawCircle((float) lastX, (float) lastY, pointRadius, fillPaint);
                    }
                    lastSegmentId = pt.cachedIndex;
                }
                else
                    path.lineTo((float)x1, (float)y1);

                lastX = x1;
                lastY = y1;
            }

            canvas.drawPath(path, linePaint);

            i++;
        }
    }

    @Override
    public void onSizeChanged() {

        overlay.setSize(width, height);
    }

    @Override
    public void onMeasure() {

    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // The gesture detector is called before the ||, so it sees every event even when scaling
        // handled it.
        boolean res = scaleDetector.onTouchEvent(event);
        res = gestureDetector.onTouchEvent(event) || res;
        return res;
    }

    // --- WZÓR KLUCZOWY ---
    public float getMaxScroll() {
        // Pozycja końca danych w pikselach
        double maxPxPos = data.getMaxValue() * scale;

        // Szerokość widoku w pikselach
        double viewWidthPx = width;

        // Margines na końcu
        double rightMargin = 8 * density();

        // Limit to (Koniec slidera) - (Szerokość widoku) + Margines
        return (float)(maxPxPos - viewWidthPx + rightMargin);
    }

    public float getMinScroll() {
        return (float) (data.getMinValue() * scale);
    }

    public double getVisibleEnd() {
        // The view is width / scale units wide: scrollX 100, scale 0.02 and width 400 cover
        // 5000..25000.
        return getVisibleStart() + (width / scale);
    }

    public double getVisibleStart() {
        return scrollX / scale;
    }

    public Pair<Double, Double> getVisibleRange() {
        double startX = getVisibleStart();
        double endX = getVisibleEnd();
        return new Pair<>(startX, endX);
    }

    /**
     * While following the end, the view jumps to the current right limit; otherwise it is only
     * pulled back from left of the left limit.
     */
    public void snapToEdge() {
        if (followEnd)
            setScrollX(getMaxScroll());
        else if (scrollX < getMinScroll())
            setScrollX(getMinScroll());

        needsMeasure = true;
        parent.invalidate();
        needsLayout = true;
        parent.invalidate();
    }

    public void setScrollX(double scrollX) {
        float xMin = getMinScroll();
        float xMax = getMaxScroll();

        // When data plus margin is narrower than the view, both limits collapse to the left one,
        // and the view counts as following the end.
        if (xMax < xMin) xMax = xMin;

        if (scrollX < xMin) scrollX = xMin;
        if (scrollX >= xMax) {
            scrollX = xMax;
            followEnd = true;
        }
        else
            followEnd = false;

        // The offset is kept in whole pixels, matching the overlay's value.
        this.scrollX = (int)scrollX;

        overlay.scrollOffset = (int)scrollX;
        parent.invalidate();
    }
}
