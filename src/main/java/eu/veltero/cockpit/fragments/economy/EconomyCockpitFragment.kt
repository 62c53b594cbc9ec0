/*
 * Builds an economy cockpit screen of four slots: three gauges bound to the first vehicle speed,
 * engine speed and engine load parameters found in the view model, and a battery-style widget
 * showing an eco score. In onViewCreated the slots are looked up, the widgets are created and
 * placed, and an observer on the selected parameter stores each incoming reading in one of three
 * float fields. After every reading the score is recomputed from all three stored values, so the
 * other two keep their last known value, or 0 before any reading arrives. The parameter
 * subscription is started last.
 */
package eu.veltero.cockpit.fragments.economy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cockpit.gauge.WidgetFactory
import app.cockpit.widget.BatteryWidget
import app.core.TextResources
import app.ecu.param.ParameterItem
import app.account.CoroutineUtils
import eu.veltero.cockpit.fragments.BaseCockpitFragment
import eu.veltero.cockpit.widgets.slotview.SingleSlotView
import eu.veltero.core.ecu.mnemonics.Mnemonic
import eu.veltero.core.ecu.mnemonics.MnemonicFilter
import eu.veltero.core.localization.LocalizedString
import eu.veltero.maxielm.R
import java.util.Locale

class EconomyCockpitFragment : BaseCockpitFragment() {

    /**
     * Bound in onViewCreated; touching these before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var speedSlot: SingleSlotView
    private lateinit var engineSpeedSlot: SingleSlotView
    private lateinit var engineLoadSlot: SingleSlotView
    private lateinit var ecoSlot: SingleSlotView

    override fun initViews() {
    }

    override fun releaseCockpit() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Latest readings, kept across observer calls so that each score combines all three inputs.
     */
    private var vehicleSpeedValue = 0f
    private var engineSpeedValue = 0f
    private var engineLoadValue = 0f

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        speedSlot = view.findViewById(R.id.speedSlot)
        engineSpeedSlot = view.findViewById(R.id.engineSpeedSlot)
        engineLoadSlot = view.findViewById(R.id.engineLoadSlot)
        ecoSlot = view.findViewById(R.id.ecoSlot)

        val parameters = viewModel.parameters
        // Each lookup builds a fresh filter over the same parameter list and keeps only the first
        // match of its type.
        val vehicleSpeed = MnemonicFilter(parameters).findFirstOfType(Mnemonic.Type.VEHICLE_SPEED)
        val engineSpeed = MnemonicFilter(parameters).findFirstOfType(Mnemonic.Type.ENGINE_SPEED)
        val engineLoad = MnemonicFilter(parameters).findFirstOfType(Mnemonic.Type.ENGINE_LOAD)

        val speedWidget = WidgetFactory.createGauge(cockpitContext, R.drawable.ic_id_system_body, 0, vehicleSpeed)
        speedWidget.setTitle(TextResources.getString(LocalizedString.cockpit_speed))
        speedWidget.setScale(3.0f)
        speedSlot.widget = speedWidget

        val engineSpeedWidget = WidgetFactory.createGauge(cockpitContext, R.drawable.ic_id_system_engine, 0, engineSpeed)
        engineSpeedWidget.titleView.setText("Engine speed".uppercase(Locale.getDefault()))
        engineSpeedWidget.needsInvalidate = true
        engineSpeedWidget.setScale(3.0f)
        engineSpeedSlot.widget = engineSpeedWidget

        val engineLoadWidget = WidgetFactory.createGauge(cockpitContext, R.drawable.ic_id_system_engine_petrol, 0, engineLoad)
        engineLoadWidget.titleView.setText("Engine load".uppercase(Locale.getDefault()))
        engineLoadWidget.needsInvalidate = true
        engineLoadWidget.setScale(3.0f)
        engineLoadSlot.widget = engineLoadWidget

        val ecoWidget = BatteryWidget(cockpitContext)
        ecoWidget.titleView.setText("Eco".uppercase(Locale.getDefault()))
        ecoWidget.needsInvalidate = true
        ecoWidget.unitView.setText("%")
        ecoWidget.needsInvalidate = true
        ecoWidget.setLevel(R.drawable.ic_id_system_electric_vehicles)
        ecoWidget.setScale(3.0f)
        ecoSlot.widget = ecoWidget

        // Each emission updates at most one stored value; parameters of any other type leave all
        // three unchanged but still trigger a recompute.
        viewModel.selectedParameter.observe(viewLifecycleOwner) { parameter: ParameterItem ->
            val mnemonic = parameter.mnemonic
            if (mnemonic.type == Mnemonic.Type.ENGINE_LOAD) {
                engineLoadValue = CoroutineUtils.getFloatValue(parameter)
            } else if (mnemonic.type == Mnemonic.Type.ENGINE_SPEED) {
                engineSpeedValue = CoroutineUtils.getFloatValue(parameter)
            } else if (mnemonic.type == Mnemonic.Type.VEHICLE_SPEED) {
                vehicleSpeedValue = CoroutineUtils.getFloatValue(parameter)
            }

            // Eco score: low engine load raises it, high revs and speeds above 80 lower it
            val engineScore = 100 - engineLoadValue

            // Each 300 rpm costs one point, so 2400 rpm gives 8.
            val revScore = engineSpeedValue / 300

            val cruiseSpeed = 80.0
            val speedScore = 100 - CoroutineUtils.clamp(vehicleSpeedValue - cruiseSpeed, 0.0, 100.0)

            // Example: load 40, 2400 rpm and speed 100 give 60*0.5 + 30 - 8 + 80*0.20 = 68, with
            // speedScore 80 from the 20 over cruise speed; all three at 0 give 100.
            val totalScore = (engineScore * 0.5) + 30 - (revScore) + (speedScore * 0.20)

            // toInt truncates toward zero, so 67.9 shows as 67.
            ecoWidget.setValue(totalScore.toInt().toString())
        }

        // Started only once every slot holds its widget and the observer is attached.
        loadParameterSubscription()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.template_cockpit_economy, container, false)
}
