/*
 * Renders one lap line as a right-aligned lap number next to a left-aligned time, both auto-sized
 * inside a relative layout. Callers either blank the row with clearValues or fill it with setLap,
 * which formats a millisecond duration as minutes, seconds and centiseconds. The lap timer page
 * builds rows with clearValues and refills them from lap data.
 */
package app.cockpit.laptimer

import android.annotation.SuppressLint
import android.graphics.Color
import app.connection3.ConnectionHolder
import app.cockpit.effects.Anchor
import app.cockpit.effects.Anchor.HorizontalAlignment
import app.cockpit.effects.Anchor.VerticalAlignment
import app.cockpit.effects.Element
import app.cockpit.effects.TextElement
import app.cockpit.layout.RelativeAnchorLayout
import app.cockpit.layout.RelativeAnchorLayout.RelativeParams
import eu.veltero.maxielm.R

class LapRowWidget(cockpitContext: ConnectionHolder) : Element(cockpitContext) {
    private val lapNumberLabel = TextElement(cockpitContext)
    private val lapTimeLabel = TextElement(cockpitContext)

    init {
        setLayer(RelativeAnchorLayout())

        this.lapNumberLabel.layerAnimator = RelativeParams(0.0f, 0.15f, 0.2f, 0.7f)
        this.lapNumberLabel.autoSize = true
        this.lapNumberLabel.fontId = R.font.oswald_light
        this.lapNumberLabel.paint.color = Color.rgb(58, 132, 202)
        this.lapNumberLabel.anchor = Anchor(HorizontalAlignment.Right, VerticalAlignment.Center)
        this.lapNumberLabel.text = "1."

        this.lapTimeLabel.layerAnimator = RelativeParams(0.3f, 0.15f, 0.7f, 0.7f)
        this.lapTimeLabel.autoSize = true
        this.lapTimeLabel.fontId = R.font.oswald_light
        this.lapTimeLabel.paint.color = Color.rgb(206, 210, 214)
        this.lapTimeLabel.anchor = Anchor(HorizontalAlignment.Left, VerticalAlignment.Center)
        this.lapTimeLabel.text = "03:42:45"

        this.children.add(lapNumberLabel)
        this.children.add(lapTimeLabel)
    }

    /**
     * Blanks both labels, for rows that have no lap to show yet.
     */
    fun clearValues() {
        this.lapNumberLabel.text = ""
        this.lapTimeLabel.text = ""
    }

    @SuppressLint("DefaultLocale")
    fun setLap(position: Int, time: Long) {
        this.lapNumberLabel.text = "${position}."

        // Each field is truncated, not rounded, e.g. 83,456 ms gives 45 centiseconds, 23 seconds
        // and 1 minute, shown as 01:23:45; minutes wrap at 100.
        val centiseconds = (time / 10L) % 100L
        val seconds = (time / 1000L) % 60L
        val minutes = (time / 1000L / 60L) % 100L

        this.lapTimeLabel.text = String.format("%02d:%02d:%02d", minutes, seconds, centiseconds)
    }
}
