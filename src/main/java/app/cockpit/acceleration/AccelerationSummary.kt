/*
 * Builds one acceleration result row as a pair of centered, auto-sized text labels stacked inside
 * a relative layout, with the speed range above and the time below. Both labels are public so a
 * parent page can rewrite their text on every frame. The row adds no drawing of its own and only
 * arranges and styles its two children.
 */
package app.cockpit.acceleration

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

class AccelerationSummary(cockpitContext: ConnectionHolder) : Element(cockpitContext) {
    val rangeLabel = TextElement(cockpitContext)
    val timeLabel = TextElement(cockpitContext)

    init {
        setLayer(RelativeAnchorLayout())

        // The label layouts are vertically disjoint bands: the range label starts at 0.05 and the
        // time label at 0.55, each with a fourth value of 0.4.
        this.rangeLabel.layerAnimator = RelativeParams(0.0f, 0.05f, 1f, 0.4f)
        this.rangeLabel.autoSize = true
        this.rangeLabel.fontId = R.font.oswald_medium
        this.rangeLabel.paint.color = Color.rgb(58, 132, 202)
        this.rangeLabel.anchor = Anchor(HorizontalAlignment.Center, VerticalAlignment.Center)
        this.rangeLabel.text = "0-100"

        this.timeLabel.layerAnimator = RelativeParams(0.0f, 0.55f, 1f, 0.4f)
        this.timeLabel.autoSize = true
        this.timeLabel.fontId = R.font.oswald_light
        this.timeLabel.paint.color = Color.WHITE
        this.timeLabel.anchor = Anchor(HorizontalAlignment.Center, VerticalAlignment.Center)
        this.timeLabel.text = "03:42:45"

        this.children.add(rangeLabel)
        this.children.add(timeLabel)
    }
}
