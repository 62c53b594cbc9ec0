/*
 * Draws one stroked arc from startAngle, using the value returned by animator.update() on each
 * drawContent call as the sweep in degrees. setValue maps a reading into the minValue..maxValue
 * range and makes it the animator's target. The arc rectangle follows hitBounds, inset by half the
 * stroke width, and is rebuilt whenever the stroke width changes or the element is invalidated.
 */
package app.cockpit.effects

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import app.connection3.ConnectionHolder
import app.media.export.SmoothedValue

class ArcGauge(cockpitContext: ConnectionHolder) : Element(cockpitContext) {
    val animator = SmoothedValue()

    private val strokePaint = Paint()
    private val arcBounds = RectF(0f, 0f, 100f, 100f)

    var minValue: Float = 0f
    var maxValue: Float = 0f

    var inputMin: Float = 0f
    var inputMax: Float = 0f
    var inverted: Boolean = false

    var startAngle: Float = 0f

    var strokeWidth: Float
        get() = strokePaint.strokeWidth
        set(value) {
            strokePaint.strokeWidth = value
            updateBounds()
        }

    init {
        setScale(1.0f)
        strokePaint.style = Paint.Style.STROKE
        strokePaint.color = Color.WHITE
        // Goes through the strokeWidth setter, so updateBounds also runs during construction.
        strokeWidth = 20f
    }

    override fun invalidate() {
        needsInvalidate = true

        updateBounds()
    }

    override fun onInvalidate() {
        updateBounds()
    }

    override fun drawContent(canvas: Canvas) {
        val sweep = animator.update()
        canvas.drawArc(arcBounds, startAngle, sweep, false, strokePaint)
    }

    /**
     * With inputMin 0, inputMax 200, minValue 0 and maxValue 270, a value of 50 normalizes to 0.25
     * and maps to 67.5; when inverted it becomes 0.75 and 202.5. Readings outside the input range
     * clamp to 0 or 1 first.
     */
    fun setValue(value: Float) {
        val inputRange = inputMax - inputMin
        // An empty input range maps every value to the start of the arc
        val normalizedInput = (if (inputRange == 0f) 0f else (value - inputMin) / inputRange).coerceIn(0f, 1f)
        val normalizedInputMapped = if (inverted) (1f - normalizedInput) else normalizedInput

        val mapped = (maxValue - minValue) * normalizedInputMapped + minValue
        val clamped = mapped.coerceIn(minValue, maxValue)

        animator.target = clamped
    }

    /**
     * The stroke is centered on the arc path, so insetting by half its width keeps the whole
     * stroke inside hitBounds.
     */
    private fun updateBounds() {
        arcBounds.set(
            hitBounds.left + strokeWidth / 2,
            hitBounds.top + strokeWidth / 2,
            hitBounds.right - strokeWidth / 2,
            hitBounds.bottom - strokeWidth / 2
        )
    }
}
