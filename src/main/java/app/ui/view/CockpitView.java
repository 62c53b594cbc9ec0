/*
 * Abstract drawing surface for one cockpit slot. Subclasses draw and lay out their content, and
 * the base reports to the ConnectionHolder the first time the view is ready. setCockpitContext
 * must be called before that draw, because onDraw dereferences cockpit.
 */
package app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.connection3.ConnectionHolder;
import app.ecu.param.ParameterItem;

import eu.veltero.core.ecu.parameters.ParameterId;
import eu.veltero.logger.Logger;

import java.util.HashSet;

public abstract class CockpitView extends View {
    public ConnectionHolder cockpit;
    public boolean pendingLoad = true;

    public CockpitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract HashSet<ParameterId> getSelectedParameters();

    public abstract void bindParameter(ParameterItem parameter);

    public abstract boolean isReady();
    public abstract void drawContent(Canvas canvas);
    public abstract void layoutContent(int width, int height);

    public abstract void refresh();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
        // Requesting another draw from inside onDraw keeps the view redrawing continuously, which
        // also keeps the readiness check below running until it passes.
        invalidate();

        if (pendingLoad && isReady()) {
            Logger.addLog(Logger.Tag.Debug, "On slot loaded");
            // Each view reports only once because pendingLoad is cleared afterwards, so with three
            // views the shared counter reaches 1, then 2, then 3.
            int loadedSlots = ++cockpit.pendingState;
            cockpit.callback.onStatus(loadedSlots);
            pendingLoad = false;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutContent(w, h);
    }

    public void setCockpitContext(ConnectionHolder cockpit) {
        this.cockpit = cockpit;
    }
}
