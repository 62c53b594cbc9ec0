/*
 * Hosts a single Element that fills the whole view. Readiness, refresh, drawing, layout and
 * parameter binding are all passed to that element, with neutral defaults when none is set. A
 * touch-down is decided by the element's own return value. A touch-up is forwarded and then handed
 * to the base class.
 */
package eu.veltero.cockpit.widgets.slotview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.ecu.param.ParameterItem
import app.cockpit.effects.Element
import app.ui.view.CockpitView
import eu.veltero.core.ecu.parameters.ParameterId
import eu.veltero.logger.Logger
import java.util.HashSet

class SingleSlotView(context: Context, attrs: AttributeSet) : CockpitView(context, attrs), View.OnClickListener {
    override fun onClick(view: View?) {

    }

    var widget: Element? = null
        set(g) {
            field = g
            g!!.setSize(width.toFloat(), height.toFloat())
            field!!.setPosition(0f, 0f)
        }

    override fun isReady(): Boolean {
        // With no element the view reports itself ready, so it never blocks on an empty slot.
        widget?.let { return it.isReady() }
        return true
    }

    override fun refresh() {
        widget?.reset()
    }

    override fun drawContent(canvas: Canvas) {
        widget?.drawElement(canvas)
    }

    override fun layoutContent(width: Int, height: Int) {
        widget?.setSize(width.toFloat(), height.toFloat())
        widget?.setPosition(0f, 0f)
    }

    override fun bindParameter(parameter: ParameterItem) {
        widget?.onParameterChanged(parameter)
    }

    override fun getSelectedParameters(): HashSet<ParameterId> {
        // Returns an empty set when no element is attached.
        widget?.let { return it.getParameterIds() }
        return HashSet()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        Logger.addLog(
            Logger.Tag.App,
            ("onTouchEvent " + event.action + " x:" + event.x.toInt() + ", y:" + event.y.toInt())
        )

        // Returning false on ACTION_DOWN, including when no element is set, tells Android to stop
        // sending the rest of the gesture here, so the ACTION_UP branch runs only after a down the
        // element accepted.
        if (event.action == MotionEvent.ACTION_DOWN) {
            widget?.let {
                return it.onTouchDown(PointF(event.x, event.y))
            }
            return false
        } else if (event.action == MotionEvent.ACTION_UP) {
            widget?.onTouchUp(PointF(event.x, event.y))
        }
        // Touch-up and every other action end in the base class handling.
        return super.onTouchEvent(event)
    }

}
