/*
 * Cockpit element made of a power gauge, a speed and boost readout and a control panel, laid out
 * by a RelativeAnchorLayout. Panel clicks are passed to a Listener; the start click is passed only
 * while the panel is active. Each vehicle speed reading updates the readout, feeds the
 * HorsePowerCalculator and drives the SpeedTestTracker from waiting through testing. It then moves
 * the gauge to the new horsepower value. Callers set isRunning or isWaitingForGps and call
 * updateLabel to change the panel, and setWeight passes the mass on in kg while showing kg or lbs.
 */
package app.cockpit.performance

import app.account.CoroutineUtils
import app.connection3.ConnectionHolder
import app.cockpit.effects.Element
import app.cockpit.layout.RelativeAnchorLayout
import app.cockpit.layout.RelativeAnchorLayout.RelativeParams
import app.cockpit.sport.SpeedTestTracker
import app.core.TextResources
import app.core.units.FormattedValue
import app.core.units.UnitConverter
import app.ecu.param.ParameterItem
import app.ecu.param.SimpleValue
import eu.veltero.cockpit.widgets.performance.HorsePowerCalculator
import eu.veltero.core.Settings
import eu.veltero.core.ecu.mnemonics.Mnemonic
import eu.veltero.core.localization.LocalizedString
import java.util.Locale
import kotlin.math.roundToInt

/**
 * This widget has 3 sections:
 * - A rpm/horsepower gauge
 * - A multi-meter speedometer
 * - A control panel for setting and starting the performance monitor
 */
class PerformanceWidget(
    cockpitContext: ConnectionHolder,
    val startText: String,
    val cancelText: String,
    val performanceCalculator: SpeedTestTracker,
    val horsePowerCalculator: HorsePowerCalculator,
) : Element(cockpitContext) {
    /**
     * Set by the owner; onStart fires only while the panel is active, onCancel on every weight
     * button click.
     */
    interface Listener {
        fun onStart()
        fun onCancel()
    }
    /**
     * Neither flag is changed here; updateLabel reads them, so callers set them and then call
     * updateLabel.
     */
    var isRunning = false
    var isWaitingForGps = false

    val horsePowerGauge = PowerGaugeView(cockpitContext).apply {
        layerAnimator = RelativeParams(
            0.1667f,
            0f,
            0.667f,
            1f
        )
    }

    val speedometer = SpeedBoostView(cockpitContext).apply {
        layerAnimator = RelativeParams(
            0.68f,
            0.01f,
            0.32f,
            0.38f
        )
    }
    val controlPanel = CarWeightView(cockpitContext).apply {
        layerAnimator = RelativeParams(
            0.0f,
            0.765f,
            1f,
            0.235f
        )
    }
    var listener: Listener? = null


    init {
        setScale(1.9f)
        layer = RelativeAnchorLayout().apply {
            layout = this@PerformanceWidget
        }
        needsInvalidate = true
        // updateLabel makes the panel inactive while waiting for GPS, so start clicks are ignored
        // then.
        controlPanel.performanceButton.clickListener = Element.Runnable {
            if(controlPanel.active){
                listener?.onStart()
            }
        }
        controlPanel.weightButton.clickListener = Element.Runnable {
            listener?.onCancel()
        }
        // Shown until the first updateLabel call replaces it with startText, cancelText or the
        // waiting text.
        controlPanel.setLabel(
            TextResources.getString(LocalizedString.cockpit_performanceStart).uppercase(Locale.getDefault())
        )
        children.add(speedometer)
        children.add(horsePowerGauge)
        children.add(controlPanel)
    }

    /**
     * Each bound parameter id is recorded both on this widget and on the gauge.
     */
    override fun bindParameter(parameter: ParameterItem) {
        parameters.add(parameter.parameterId)
        horsePowerGauge.parameters.add(parameter.parameterId)
    }

    override fun onParameterUpdate(parameter: ParameterItem) {
        when (parameter.mnemonic.type) {
            Mnemonic.Type.VEHICLE_SPEED -> {
                // The converted value is used only for the displayed text and units.
                val newValue = UnitConverter.convert(parameter.value, parameter.units, parameter.mnemonic)
                speedometer.speedValue.setText(newValue.text)
                speedometer.speedUnit.setText(newValue.units)
                // The calculator gets the raw float together with the parameter's own timestamp.
                horsePowerCalculator.calculateHorsePower(parameter.timestamp, CoroutineUtils.getFloatValue(parameter))

                // The raw value goes into the ECU samples (observers) before any unit conversion,
                // so they always hold the unconverted reading. Only the tracker state machine below
                // sees the converted value.
                var speed = CoroutineUtils.getFloatValue(parameter)
                performanceCalculator.observers.add(SimpleValue(System.currentTimeMillis(), speed))
                // Any non-metric setting converts, e.g. 100 km/h gives 62.1371 mph.
                if (Settings.getInstance().getUnitsType(UnitConverter.context) != Settings.UnitsType.Metric) {
                    // km/h to mph
                    speed *= 0.621371f
                }
                // Readings in any other state are ignored by the tracker.
                when (performanceCalculator.state) {
                    SpeedTestTracker.SpeedTestState.WaitingForStart -> {
                        // While waiting, every zero reading moves startOffset forward, so it
                        // always marks the most recent standstill.
                        if (speed == 0f) {
                            // E.g. zeros at 1000 ms and 1200 ms, then 5 at 1400 ms: startTime
                            // becomes 1200, the run opens with 0 at 1200, then 5 is added.
                            performanceCalculator.startOffset = System.currentTimeMillis()
                        } else {
                            // The test starts at the last moment the vehicle stood still
                            performanceCalculator.startTime = performanceCalculator.startOffset
                            // speedValues and timeValues are appended as pairs and must stay the
                            // same length. This seeds the run with a 0 speed at the standstill
                            // moment, before the first moving sample.
                            performanceCalculator.speedValues.add(0f)
                            performanceCalculator.timeValues.add(performanceCalculator.startOffset)
                            performanceCalculator.state = SpeedTestTracker.SpeedTestState.Testing
                            performanceCalculator.addSpeedValue(speed)
                        }
                    }
                    SpeedTestTracker.SpeedTestState.Testing -> performanceCalculator.addSpeedValue(speed)
                    else -> {
                    }
                }

                val horsePower = horsePowerCalculator.horsePower
                val dial = horsePowerGauge.rpmDial
                // The dial range only grows: a higher horsepower raises inputMax to that value,
                // clamped to 0 to maxRpm.
                if (horsePower > dial.inputMax) {
                    dial.inputMax = CoroutineUtils.clamp(horsePower, 0f, horsePowerGauge.maxRpm)
                }
                horsePowerGauge.rpmDial.setValue(horsePower)
                // toInt truncates, e.g. 149.9 shows as "149".
                horsePowerGauge.readout.setText(horsePower.toInt().toString())
            }
            Mnemonic.Type.ENGINE_SPEED -> {
            }
            Mnemonic.Type.INTAKE_PRESSURE -> {
                speedometer.rpmValue.setText(parameter.value)
                speedometer.boostValue.setText(parameter.units)
                // In this file only this branch marks the speedometer for redraw.
                speedometer.needsInvalidate = true
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Weight (mass) must be in kg
     */
    fun setWeight(weight: Float) {
        // The calculator always gets kg; only the displayed value is converted.
        horsePowerCalculator.setMass(weight)
        val newValue =
            if (Settings.getInstance().getUnitsType(UnitConverter.context) == Settings.UnitsType.Metric) {
                FormattedValue(
                    value = weight,
                    text = weight.toInt().toString(),
                    units = "kg"
                )
            } else {
                val lbValue = weight * 2.20462f
                FormattedValue(
                    value = lbValue,
                    text = lbValue.toInt().toString(),
                    units = "lbs"
                )
            }
        // The label uses value rounded, not text, e.g. 1000 kg gives 2204.62 and shows "2205 LBS".
        controlPanel.weightValue.setText("${newValue.value.roundToInt()} ${newValue.units.uppercase(Locale.getDefault())}")
    }

    fun updateLabel() {
        // isRunning takes precedence over isWaitingForGps; the panel is inactive only while
        // waiting for GPS.
        when {
            isRunning -> {
                controlPanel.setLabel(cancelText)
                controlPanel.setActive(active = true)
            }
            isWaitingForGps -> {
                controlPanel.setLabel(TextResources.getString(LocalizedString.cockpit_waitingForGps))
                controlPanel.setActive(active = false)
            }
            else -> {
                controlPanel.setLabel(startText)
                controlPanel.setActive(active = true)
            }
        }
    }
}
