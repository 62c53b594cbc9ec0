/*
 * Builds a two-slot warming cockpit from the first engine-speed and intake-air-temperature
 * mnemonics found in the view model's parameters. The engine-speed widget comes from
 * WidgetFactory, while the temperature slot gets an IntakeAirTempGauge that also has the
 * engine-speed mnemonic bound. A mnemonic that is not found leaves its slot empty.
 */
package eu.veltero.cockpit.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cockpit.gauge.IntakeAirTempGauge
import app.cockpit.gauge.WidgetFactory
import eu.veltero.cockpit.widgets.slotview.SingleSlotView
import eu.veltero.core.ecu.mnemonics.Mnemonic
import eu.veltero.core.ecu.mnemonics.MnemonicFilter
import eu.veltero.maxielm.R

class WarmingCockpitFragment : BaseCockpitFragment() {

    /**
     * Assigned only when a temperature mnemonic exists, so reading it in any other case throws.
     */
    private lateinit var warmingWidget: IntakeAirTempGauge

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.template_cockpit_warming, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each lookup may return null, and each lookup builds a fresh filter over the same
        // parameter list.
        val intakeAirTemperature = MnemonicFilter(viewModel.parameters).findFirstOfType(Mnemonic.Type.INTAKE_AIR_TEMPERATURE)
        val rpm = MnemonicFilter(viewModel.parameters).findFirstOfType(Mnemonic.Type.ENGINE_SPEED)

        rpm?.let {
            rpmSlot.widget = WidgetFactory.create(cockpitContext, rpm)
        }

        if (intakeAirTemperature != null) {
            warmingWidget = IntakeAirTempGauge(cockpitContext)
            warmingWidget.parameters.add(intakeAirTemperature.parameterId)
            // The gauge is given the engine-speed mnemonic as well as the temperature id, so one
            // gauge reads both values.
            warmingWidget.bindParameter(rpm)
            tempSlot.widget = warmingWidget
        }

        // Runs whether or not either mnemonic was found, after the slots have been filled.
        loadParameterSubscription()
    }

    override fun releaseCockpit() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Looked up in the current view on each use, so it must be read only while the fragment has a
     * view.
     */
    private val tempSlot: SingleSlotView
        get() = requireView().findViewById(R.id.tempListView)

    private val rpmSlot: SingleSlotView
        get() = requireView().findViewById(R.id.rpmListView)

    override fun initViews() {

    }

}
