/*
 * Touch listener that consumes only move events and lets every other action pass through.
 */
package app.cockpit.model

import android.view.MotionEvent
import android.view.View

object MoveTouchListener : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return (event?.action == MotionEvent.ACTION_MOVE)
    }
}
