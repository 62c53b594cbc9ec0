/*
 * Shows a lap timer page: a title, a live current-lap row, six rows of finished laps and a status
 * line that starts with the waiting-for-GPS text. The current-lap row is redrawn every frame from
 * LapTimer.createLapData, or cleared while the timer is paused. The finished-lap rows change only
 * when the timer invokes lapCallback, which this page installs on the shared LapTimer at
 * construction. The callback replaces any earlier lapCallback on that timer.
 */
package app.cockpit.laptimer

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
import app.core.TextResources
import eu.veltero.core.localization.LocalizedString
import eu.veltero.maxielm.R

class LapTimerPage(cockpitContext: ConnectionHolder, val lapTimer: LapTimer) : Element(cockpitContext) {
    private val background = ImageElement(cockpitContext)

    private val lapWidgets = ArrayList<LapRowWidget>()
    /**
     * Kept out of lapWidgets so the lap callback never overwrites it; only drawContent updates it.
     */
    private val currentLapRow: LapRowWidget

    private val titleLabel = TextElement(cockpitContext)
    private val icon = ImageElement(cockpitContext)

    val statusLabel = TextElement(cockpitContext)

    init {
        setLayer(RelativeAnchorLayout())

        this.scale = 0.54f

        // Rows list the finished laps, most recent first
        lapTimer.lapCallback = callback@{
            val laps = lapTimer.laps
            // With 3 laps, rows 0 to 2 show laps 3, 2 and 1, and rows 3 to 5 are cleared because
            // their index goes negative.
            lapWidgets.forEachIndexed { index, lapWidget ->
                val lapIndex = laps.size - index - 1
                if (lapIndex >= 0) {
                    val lap = laps[lapIndex]
                    lapWidget.setLap(lap.lapNumber, lap.lapTime)
                } else {
                    lapWidget.clearValues()
                }
            }
        }

        background.resourceId = R.drawable.cockpit_sport_laps_bg
        background.layerAnimator = RelativeParams(0.0f, 0.0f, 1.0f, 1.0f)
        this.addChild(background)

        this.currentLapRow = createLapRow(0)
        for(pos in 1 until 7) {
            val lapWidget = createLapRow(pos)
            lapWidgets.add(lapWidget)
        }

        titleLabel.layerAnimator = RelativeParams(0.25f, 0.074f, 0.55f, 0.045f)
        titleLabel.paint.color = Color.rgb(58, 132, 202)
        titleLabel.autoSize = true
        titleLabel.fontId = R.font.oswald_medium
        titleLabel.bold = true
        titleLabel.anchor = Anchor(HorizontalAlignment.Left, VerticalAlignment.Center)
        titleLabel.text = "LAP TIMER"

        icon.resourceId = R.drawable.ic_track_measure
        icon.layerAnimator = RelativeParams(0.03f, 0.072f, 0.2f, 0.05f)

        addChild(titleLabel)
        addChild(icon)

        statusLabel.layerAnimator = RelativeParams(0.03f, 0.87f, 0.72f, 0.05f)
        statusLabel.paint.color = Color.rgb(206, 210, 214)
        statusLabel.autoSize = true
        statusLabel.fontId = R.font.oswald_light
        statusLabel.anchor = Anchor(HorizontalAlignment.Left, VerticalAlignment.Center)
        statusLabel.text = TextResources.getString(LocalizedString.cockpit_waitingForGps)
        addChild(statusLabel)
    }

    override fun drawContent(canvas: Canvas) {
        if(lapTimer.state == LapTimer.TimerState.Paused) {
            currentLapRow.clearValues()
        } else {
            // Reports the running lap's elapsed time so far, numbered one past the last finished
            // lap.
            val lapData = lapTimer.createLapData()
            currentLapRow.setLap(lapData.lapNumber, lapData.lapTime)
        }
    }

    private fun createLapRow(pos: Int) : LapRowWidget {
        val lapWidget = LapRowWidget(this.context)

        val verticalPadding = if(pos == 0) 0.00f else 0.02f
        val itemHeight = 0.087f

        // The padding is added once rather than per row, so only the gap between the current row
        // and the finished rows widens, e.g. pos 0 at 0.20, pos 1 at 0.307, pos 6 at 0.742.
        val y = 0.20f + (pos * itemHeight) + verticalPadding
        lapWidget.layerAnimator = RelativeParams(0.03f, y, 0.72f,itemHeight)
        lapWidget.clearValues()
        this.children.add(lapWidget)

        return lapWidget
    }
}
