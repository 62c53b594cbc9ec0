package app.cockpit.performance

import android.graphics.Color
import app.cockpit.effects.Anchor
import app.cockpit.effects.Anchor.HorizontalAlignment
import app.cockpit.effects.Anchor.VerticalAlignment
import app.cockpit.effects.ArcGauge
import app.cockpit.effects.Element
import app.cockpit.effects.TextElement
import app.cockpit.layout.RelativeAnchorLayout
import app.cockpit.layout.RelativeAnchorLayout.RelativeParams
import app.connection3.ConnectionHolder
import eu.veltero.maxielm.R

/**
 * Power dial of the performance widget: an arc that sweeps up to 270 degrees over the dial's input
 * range, with the power as a number in its centre.
 */
class PowerGaugeView(cockpitContext: ConnectionHolder) : Element(cockpitContext) {

    /**
     * Upper limit of the dial's input range, which PerformanceWidget widens as the power grows.
     */
    val maxRpm = 1000f

    val rpmDial = ArcGauge(cockpitContext)
    val readout = TextElement(cockpitContext)
    private val unitLabel = TextElement(cockpitContext)

    init {
        setLayer(RelativeAnchorLayout())

        rpmDial.layerAnimator = RelativeParams(0.0f, 0.0f, 1.0f, 0.76f)
        rpmDial.startAngle = 135f
        rpmDial.minValue = 0f
        rpmDial.maxValue = 270f
        rpmDial.inputMin = 0f
        rpmDial.inputMax = 100f
        rpmDial.strokeWidth = 12f
        rpmDial.setValue(0f)

        readout.layerAnimator = RelativeParams(0.3f, 0.25f, 0.4f, 0.2f)
        readout.setAutoSize(true)
        readout.fontId = R.font.oswald_regular
        readout.applyTypeface()
        readout.paint.color = Color.WHITE
        readout.anchor = Anchor(HorizontalAlignment.Center, VerticalAlignment.Center)
        readout.setText("0")

        unitLabel.layerAnimator = RelativeParams(0.35f, 0.46f, 0.3f, 0.08f)
        unitLabel.setAutoSize(true)
        unitLabel.fontId = R.font.oswald_light
        unitLabel.applyTypeface()
        unitLabel.paint.color = Color.rgb(58, 132, 202)
        unitLabel.anchor = Anchor(HorizontalAlignment.Center, VerticalAlignment.Center)
        unitLabel.setText("HP")

        addChild(rpmDial)
        addChild(readout)
        addChild(unitLabel)
        needsInvalidate = true
    }
}
