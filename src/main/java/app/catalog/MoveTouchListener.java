/*
 * Touch listener that reports an event as handled only when its action is ACTION_MOVE; the Label
 * passed in is not kept.
 */
package app.catalog;

import android.view.MotionEvent;
import android.view.View;

public class MoveTouchListener implements View.OnTouchListener {
    public MoveTouchListener(Label view) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
