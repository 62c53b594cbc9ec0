/*
 * Draws a vertical line from the top of the element down to a handle drawable on its bottom edge,
 * and lets the user drag the pair sideways. The position is kept in fraction, 0 at the left to 1
 * at the right. getHandleBounds turns it into the pixel rectangle that both drawing and
 * hit-testing use.
 */
package app.chart.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import eu.veltero.maxielm.R;

import androidx.appcompat.content.res.AppCompatResources;

import app.ui.view2.ChartElement;
import app.ui.view2.ViewContainer;

public class ChartHandle extends ChartElement {
    public float handleHeight, handleWidth;
    public Paint linePaint;
    public Drawable handleDrawable;

    public boolean dragging;
    public float fraction = 1.0f;

    /**
     * The left edge is fraction times the travel width (width minus handleWidth). For width 500,
     * handleWidth 40 and fraction 0.5, the handle spans x 230 to 270.
     */
    public final Rect getHandleBounds() {
        float hPos = (width - handleWidth) * fraction + handleWidth / 2 - handleWidth / 2;
        float vPos = height - handleHeight;
        return new Rect((int)hPos, (int)vPos, (int)(hPos + handleWidth), (int)(vPos + handleHeight));
    }

    public ChartHandle(ViewContainer parent, int gridSizePx) {
        super(parent);

        clipToBounds = false;

        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density());

        handleDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_chart_handle);
        // The handle is two grid cells tall and keeps the drawable's aspect ratio, so a 24×48
        // drawable on a 30 px grid becomes 30×60 px.
        handleHeight = gridSizePx * 2;
        handleWidth = ((float)handleDrawable.getIntrinsicWidth() / handleDrawable.getIntrinsicHeight()) * handleHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float hPos = (width - handleWidth) * fraction + handleWidth / 2 - handleWidth / 2;
        float cx = (width - handleWidth) * fraction + handleWidth / 2;
        float vPos = height - handleHeight;

        handleDrawable.setBounds(getHandleBounds());
        canvas.drawLine(cx, 0, cx, vPos, linePaint);
        handleDrawable.setBounds((int)hPos, (int)vPos, (int)(hPos + handleWidth), (int)(vPos+handleHeight));
        handleDrawable.draw(canvas);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The hit area reaches half a handle beyond each side, doubling its width and height.
            Rect bnds = getHandleBounds();
            RectF rect = new RectF(
                    bnds.left - handleWidth / 2,
                    bnds.top - handleHeight / 2,
                    bnds.right + handleWidth / 2,
                    bnds.bottom + handleHeight / 2
            );
            if (rect.contains((int)event.getX(), (int)event.getY()))
                dragging = true;
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
            dragging = false;

        if (dragging) {
            // The finger stays on the handle's centre: x 250 gives (250 − 20) / 460 = 0.5. The up
            // event has already cleared dragging, so it is not consumed.
            fraction = (event.getX() - (float)handleWidth / 2) / (width - handleWidth);

            if (fraction < 0) fraction = 0;
            if (fraction > 1) fraction = 1;

            parent.invalidate();
            return true;
        }

        return false;
    }
}
