/*
 * Draws a cockpit gauge that shows the intake air temperature with a label, a unit and a diode
 * image, which turns red and sounds a tone under a warning condition. Each parameter update goes
 * to onParameterUpdate. For the intake parameter it stores the reading, refreshes the texts and
 * switches the diode state; for any other parameter it stores the value as the comparison reading.
 * Either way it then marks the element for redraw. onValidate places the diode on the left and the
 * value, label and unit texts beside it, all sized from the hit bounds height. The init block
 * builds and styles the four children before any update arrives.
 */
package app.cockpit.gauge

import android.graphics.Color
import android.media.AudioManager
import android.media.ToneGenerator
import app.account.CoroutineUtils
import app.connection3.ConnectionHolder
import app.cockpit.effects.Element
import app.cockpit.effects.ImageElement
import app.cockpit.effects.TextElement
import app.ecu.param.ParameterItem
import eu.veltero.core.ecu.mnemonics.Mnemonic
import eu.veltero.maxielm.R
import java.util.Locale

class IntakeAirTempGauge(cockpitContext: ConnectionHolder) :
    Element(cockpitContext) {
    /**
     * Each ratio is a fraction of the hit bounds height; with a height of 100 the value text is
     * 70, the label 30, the unit 40, the diode 80 and the gap after the diode 15.
     */
    private val valueSizeRatio = 0.7f
    private val descSizeRatio = 0.3f
    private val unitSizeRatio = 0.4f
    private val diodeSizeRatio = 0.8f
    private val spacingRatio = 0.15f

    private val speedThreshold = 1000f
    private val diode: ImageElement
    private val valueText: TextElement
    private val descText: TextElement
    private val unitText: TextElement
    private val decimalPlaces: Int
    private val toneGenerator: ToneGenerator
    /**
     * Holds the current diode colour, so the image swap and the tone start or stop happen only on
     * a transition, not on every update.
     */
    private var state: WarningState
    /**
     * Holds the value of whichever non-intake parameter arrived last, so several other parameters
     * overwrite each other here.
     */
    private var otherValue: Float = 0f
    private var intakeTemperature: Float = 0f
    override fun reset() {
        super.reset()
        toneGenerator.stopTone()
    }

    override fun onParameterUpdate(parameter: ParameterItem) {
        val mnemonic = parameter.mnemonic
        if (mnemonic.type == Mnemonic.Type.INTAKE_AIR_TEMPERATURE) {
            intakeTemperature = CoroutineUtils.getFloatValue(parameter)
            valueText.text = String.format(
                Locale.ENGLISH,
                "%." + decimalPlaces + "f", CoroutineUtils.getFloatValue(parameter)
            )
            unitText.text = parameter.formatValue().units
            // The warning is checked only on intake updates; for example, intake -5 with
            // otherValue 1500 turns the diode red and starts the tone, and a later intake of 2
            // turns it green and stops the tone.
            if (state != WarningState.RED && isWarning()) {
                diode.setResourceId(R.drawable.cockpit_warming_diode_red)
                // The tone lasts at most 10000 ms and is not restarted while the state stays red.
                toneGenerator.startTone(29, 10000)
                state = WarningState.RED
            } else if (state != WarningState.GREEN && !isWarning()) {
                diode.setResourceId(R.drawable.cockpit_warming_diode_green)
                state = WarningState.GREEN
                toneGenerator.stopTone()
            }
            if (descText.text.isEmpty() || descText.text.toString() != parameter.label.uppercase(
                    Locale.ROOT
                )
            ) {
                descText.text = parameter.label.uppercase(Locale.ROOT)
            }
        } else {
            otherValue = CoroutineUtils.getFloatValue(parameter)
        }
        needsInvalidate = true
    }

    override fun onValidate() {
        val height = hitBounds.height().toFloat()
        val top = hitBounds.top.toFloat()
        val left = hitBounds.left.toFloat()
        valueText.setTextSizeWithPosition(height * valueSizeRatio)
        descText.setTextSizeWithPosition(height * descSizeRatio)
        unitText.setTextSizeWithPosition(height * unitSizeRatio)
        val diodeSize = height * diodeSizeRatio
        diode.setSize(diodeSize, diodeSize)
        // The diode is centred vertically within the element size, while the texts align to the
        // hit bounds top.
        diode.setPosition(left, (size.y - diodeSize) / 2)
        val textLeft = diode.position.x + diode.size.x + height * spacingRatio
        valueText.setPosition(
            textLeft,
            top
        )
        descText.setPosition(
            textLeft,
            valueText.position.y + valueText.size.y
        )
        // The unit text sits right after the value text, with its bottom aligned to the value
        // text's bottom.
        unitText.setPosition(
            valueText.position.x + valueText.size.x,
            valueText.position.y + valueText.size.y - unitText.size.y
        )
    }

    // Warns when the intake air is below zero while the other reading is above the threshold.
    fun isWarning(): Boolean =
        intakeTemperature < 0f && otherValue > speedThreshold

    init {
        diode = ImageElement(cockpitContext)
        valueText = TextElement(cockpitContext)
        descText = TextElement(cockpitContext)
        unitText = TextElement(cockpitContext)
        decimalPlaces = 1
        toneGenerator = ToneGenerator(AudioManager.STREAM_MUSIC, 100)
        state = WarningState.GREEN
        valueText.text = "-"
        unitText.text = ""
        descText.text = ""
        diode.resourceId = R.drawable.cockpit_warming_diode_green
        valueText.paint.color = Color.rgb(206, 210, 214)
        unitText.paint.color = Color.rgb(206, 210, 214)
        descText.paint.color = Color.rgb(58, 132, 202)
        descText.bold = true
        descText.applyTypeface()
        valueText.fontId = R.font.oswald_light
        valueText.applyTypeface()
        descText.fontId = R.font.oswald_regular
        descText.applyTypeface()
        unitText.fontId = R.font.oswald_light
        unitText.applyTypeface()
        addChild(valueText)
        addChild(descText)
        addChild(unitText)
        addChild(diode)
        needsInvalidate = true
    }
}
