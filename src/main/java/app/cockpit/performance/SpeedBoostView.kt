/*
 * Lays out four auto-sized text labels, each vertically centred, in one RelativeAnchorLayout: the
 * speed value and its unit, plus rpmValue and boostValue. The two value fields are right-aligned
 * and the unit-side fields are left-aligned. All four fields are public, so outside code can write
 * their text. setUp styles each label and also adds it as a child, so the init block calls
 * addChild nowhere.
 */
package app.cockpit.performance

import android.graphics.Color
import app.cockpit.effects.Anchor
import app.cockpit.effects.Anchor.HorizontalAlignment
import app.cockpit.effects.Anchor.VerticalAlignment
import app.cockpit.effects.Element
import app.cockpit.effects.TextElement
import app.cockpit.layout.RelativeAnchorLayout
import app.cockpit.layout.RelativeAnchorLayout.RelativeParams
import app.connection3.ConnectionHolder
import eu.veltero.maxielm.R

/**
 * Readouts beside the power dial: the speed with its unit, and the intake pressure (boost) value
 * with its unit.
 */
class SpeedBoostView(cockpitContext: ConnectionHolder) : Element(cockpitContext) {

    val speedValue = TextElement(cockpitContext)
    val speedUnit = TextElement(cockpitContext)
    val rpmValue = TextElement(cockpitContext)
    val boostValue = TextElement(cockpitContext)

    init {
        setLayer(RelativeAnchorLayout())

        // Only speedValue starts with a "-" placeholder. The other three labels start empty.
        setUp(speedValue, RelativeParams(0.0f, 0.0f, 0.65f, 0.5f), R.font.oswald_regular, Color.WHITE, HorizontalAlignment.Right, "-")
        setUp(speedUnit, RelativeParams(0.68f, 0.25f, 0.32f, 0.2f), R.font.oswald_light, Color.rgb(58, 132, 202), HorizontalAlignment.Left, "")
        setUp(rpmValue, RelativeParams(0.0f, 0.6f, 0.65f, 0.3f), R.font.oswald_light, Color.rgb(206, 210, 214), HorizontalAlignment.Right, "")
        setUp(boostValue, RelativeParams(0.68f, 0.65f, 0.32f, 0.2f), R.font.oswald_light, Color.rgb(58, 132, 202), HorizontalAlignment.Left, "")
        needsInvalidate = true
    }

    private fun setUp(label: TextElement, params: RelativeParams, font: Int, color: Int, alignment: HorizontalAlignment, text: String) {
        label.layerAnimator = params
        label.setAutoSize(true)
        label.fontId = font
        label.applyTypeface()
        label.paint.color = color
        label.anchor = Anchor(alignment, VerticalAlignment.Center)
        label.setText(text)
        // Each label is added here, so children join in the order of the setUp calls.
        addChild(label)
    }
}
