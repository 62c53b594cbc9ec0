/*
 * Builds a two-part control bar out of cockpit Elements: this container and each of its two button
 * Elements get their own RelativeAnchorLayout, and each button holds centred, auto-sized text
 * labels. The init block builds the whole tree once. Afterwards only setLabel and setActive change
 * the start/cancel label. weightValue is public, so outside code can change its text, while the
 * other two labels are private. The active flag is kept in the private enabled field and read back
 * through active.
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
import app.core.TextResources
import eu.veltero.core.localization.LocalizedString
import eu.veltero.maxielm.R
import java.util.Locale

/**
 * Control bar of the performance widget: the car weight button on the left, the start/cancel
 * button on the right. An inactive bar greys out the start/cancel label.
 */
class CarWeightView(cockpitContext: ConnectionHolder) : Element(cockpitContext) {

    val weightButton = Element(cockpitContext)
    val performanceButton = Element(cockpitContext)

    private val weightLabel = TextElement(cockpitContext)
    val weightValue = TextElement(cockpitContext)
    private val performanceLabel = TextElement(cockpitContext)

    private var enabled = true

    val active: Boolean
        get() = enabled

    init {
        setLayer(RelativeAnchorLayout())

        weightButton.layerAnimator = RelativeParams(0.0f, 0.0f, 0.4f, 1.0f)
        weightButton.setLayer(RelativeAnchorLayout())
        // The caption is upper-cased with the device's default locale, so its case follows the
        // device language.
        setUp(weightLabel, RelativeParams(0.05f, 0.05f, 0.9f, 0.4f), R.font.oswald_light, Color.rgb(58, 132, 202),
            TextResources.getString(LocalizedString.cockpit_carWeight).uppercase(Locale.getDefault()))
        // The value shows "-" until text is written into weightValue.
        setUp(weightValue, RelativeParams(0.05f, 0.5f, 0.9f, 0.45f), R.font.oswald_regular, Color.WHITE, "-")
        weightButton.addChild(weightLabel)
        weightButton.addChild(weightValue)

        performanceButton.layerAnimator = RelativeParams(0.45f, 0.0f, 0.55f, 1.0f)
        performanceButton.setLayer(RelativeAnchorLayout())
        // This label starts empty and gets its text only through setLabel.
        setUp(performanceLabel, RelativeParams(0.05f, 0.2f, 0.9f, 0.6f), R.font.oswald_medium, Color.WHITE, "")
        performanceButton.addChild(performanceLabel)

        addChild(weightButton)
        addChild(performanceButton)
        needsInvalidate = true
    }

    /**
     * Text of the start/cancel button.
     */
    fun setLabel(label: String) {
        performanceLabel.setText(label)
    }

    fun setActive(active: Boolean) {
        enabled = active
        // Only the flag and the label colour change here, so nothing in this class stops the
        // button from being tapped.
        performanceLabel.paint.color = if (active) Color.WHITE else Color.GRAY
        performanceLabel.invalidate()
    }

    private fun setUp(label: TextElement, params: RelativeParams, font: Int, color: Int, text: String) {
        label.layerAnimator = params
        label.setAutoSize(true)
        label.fontId = font
        // applyTypeface comes right after the fontId assignment, so it uses the font just set.
        label.applyTypeface()
        label.paint.color = color
        label.anchor = Anchor(HorizontalAlignment.Center, VerticalAlignment.Center)
        label.setText(text)
    }
}
