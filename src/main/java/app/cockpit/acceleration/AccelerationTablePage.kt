/*
 * Shows a table of acceleration test times, one row per speed threshold reported by the speed test
 * tracker. The constructor builds a fixed set of AccelerationSummary rows, plus a header icon and
 * title, and lays the rows out top to bottom. On each draw, every row's range text and time text
 * is rewritten from the tracker's current state. While a test runs, a threshold that already has a
 * result shows that stored time, and one without a result shows the time elapsed since the
 * tracker's start offset. Outside testing, every row shows zero.
 */
package app.cockpit.acceleration

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import app.connection3.ConnectionHolder
import app.cockpit.effects.Anchor
import app.cockpit.effects.Anchor.HorizontalAlignment
import app.cockpit.effects.Anchor.VerticalAlignment
import app.cockpit.effects.Element
import app.cockpit.effects.ImageElement
import app.cockpit.effects.TextElement
import app.cockpit.layout.RelativeAnchorLayout
import app.cockpit.layout.RelativeAnchorLayout.RelativeParams
import app.cockpit.sport.SpeedTestTracker
import app.cockpit.sport.SpeedTestTracker.SpeedTestState
import eu.veltero.maxielm.R
import kotlin.math.round

class AccelerationTablePage(cockpitContext: ConnectionHolder, private val performanceCalculator: SpeedTestTracker) : Element(cockpitContext) {
    private val background = ImageElement(cockpitContext)

    /**
     * Copied once in init, so the number and order of rows stay fixed for this page's lifetime;
     * drawContent indexes targetSpeeds and rowWidgets in parallel.
     */
    private val targetSpeeds = ArrayList<Float>()

    private val rowWidgets = ArrayList<AccelerationSummary>()

    private val icon = ImageElement(cockpitContext)
    private val label = TextElement(cockpitContext)

    init {
        setLayer(RelativeAnchorLayout())
        this.scale = 0.54f

        background.resourceId = R.drawable.cockpit_sport_laps_bg
        background.layerAnimator = RelativeParams(0.0f, 0.0f, 1.0f, 1.0f)
        children.add(background)

        targetSpeeds.addAll(performanceCalculator.getSpeedThresholds())

        for (i in 0 until targetSpeeds.size) {
            val lapWidget = AccelerationSummary(this.context)

            val verticalPadding = 0.03f
            val itemHeight = 0.18f

            // Rows are stacked 0.18 tall with 0.03 gaps starting at 0.20, e.g. row 0 at 0.20, row
            // 1 at 0.41, row 2 at 0.62.
            val y = 0.20f + (i * itemHeight) + (i * verticalPadding)
            lapWidget.layerAnimator = RelativeParams(0.03f, y, 0.72f, itemHeight)
            lapWidget.rangeLabel.text = ""
            lapWidget.timeLabel.text = ""

            this.children.add(lapWidget)
            this.rowWidgets.add(lapWidget)
        }

        label.layerAnimator = RelativeParams(0.25f, 0.074f, 0.55f, 0.045f)
        label.paint.color = Color.rgb(58, 132, 202)
        label.autoSize = true
        label.fontId = R.font.oswald_medium
        label.bold = true
        label.anchor = Anchor(HorizontalAlignment.Left, VerticalAlignment.Center)
        label.text = "ACCELERATION"
        addChild(label)

        icon.resourceId = R.drawable.ic_acceleration_test
        icon.layerAnimator = RelativeParams(0.03f, 0.072f, 0.2f, 0.05f)
        addChild(icon)
    }

    @SuppressLint("DefaultLocale")
    override fun drawContent(canvas: Canvas) {
        for (i in 0 until targetSpeeds.size) {
            val target = targetSpeeds[i]
            val row = rowWidgets[i]

            // A stored result is matched to its row by exact float equality between speedRange and
            // the threshold value.
            val time =
                if(performanceCalculator.state == SpeedTestState.Testing)
                    performanceCalculator.results.firstOrNull { it.speedRange == target }
                else
                    null

            // While testing, targets not reached yet show the running time
            val timePassedMillis =
                if(performanceCalculator.state == SpeedTestState.Testing)
                        if(time === null)
                            // No result yet for this threshold, so the clock keeps running from
                            // the tracker's start offset.
                            System.currentTimeMillis() - performanceCalculator.startOffset
                        else
                            time.time
                    else
                        0L

            row.rangeLabel.text = "0-${target.toInt()}"
            // All fields come from one rounded centisecond count, so rounding carries correctly,
            // e.g. 59,996 ms rounds to 6000 centiseconds and shows 01:00:00; 83,456 ms gives 8346
            // and shows 01:23:46.
            val roundedCentiseconds = round(timePassedMillis / 10.0f).toLong()
            val centiseconds = roundedCentiseconds % 100L
            val seconds = (roundedCentiseconds / 100L) % 60L
            val minutes = (roundedCentiseconds / 100L / 60L) % 100L
            row.timeLabel.text = String.format("%02d:%02d:%02d", minutes, seconds, centiseconds)
        }
    }

}
