package eu.veltero.cockpit.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cockpit.gauge.WidgetFactory
import app.cockpit.widget.BatteryVoltageWidget
import app.cockpit.widget.BoostGauge
import app.cockpit.widget.ChartWidget
import app.cockpit.widget.LambdaWidget
import app.cockpit.widget.PhoneBatteryWidget
import eu.veltero.cockpit.widgets.slotview.SingleSlotView
import eu.veltero.cockpit.widgets.slotview.SlotListView
import eu.veltero.core.ecu.mnemonics.Mnemonic
import eu.veltero.core.ecu.mnemonics.MnemonicFilter
import eu.veltero.maxielm.R

/**
 * The default cockpit: the vehicle speed in the middle, the engine speed gauge beside it, the
 * battery voltages in a row on the left, the engine load chart, and in a row on the right the boost,
 * lambda and intake temperature widgets for the parameters the ECU has.
 */
class DefaultCockpitFragment : BaseCockpitFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.template_cockpit_default, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cockpit is offered only with a vehicle speed parameter.
        MnemonicFilter(viewModel.parameters).findFirstOfType(Mnemonic.Type.VEHICLE_SPEED)?.let {
            view.findViewById<SingleSlotView>(R.id.speedSlot).widget = WidgetFactory.create(cockpitContext, it)
        }
        MnemonicFilter(viewModel.parameters).findFirstOfType(Mnemonic.Type.ENGINE_SPEED)?.let {
            view.findViewById<SingleSlotView>(R.id.rpmSlot).widget = WidgetFactory.create(cockpitContext, it)
        }

        val batteryList = view.findViewById<SlotListView>(R.id.batteryList)
        batteryList.direction = SlotListView.Direction.leftToRight
        batteryList.slots.add(BatteryVoltageWidget(cockpitContext))
        batteryList.slots.add(PhoneBatteryWidget(cockpitContext))

        val extraList = view.findViewById<SlotListView>(R.id.extraList)
        extraList.direction = SlotListView.Direction.rightToLeft
        MnemonicFilter(viewModel.parameters).findFirstOfType(Mnemonic.Type.INTAKE_PRESSURE)?.let {
            extraList.slots.add(BoostGauge(cockpitContext).apply { parameters.add(it.parameterId) })
        }
        MnemonicFilter(viewModel.parameters).findFirstOfType(Mnemonic.Type.OXYGEN_SENSOR)?.let {
            extraList.slots.add(LambdaWidget(cockpitContext).apply { parameters.add(it.parameterId) })
        }
        MnemonicFilter(viewModel.parameters).findFirstOfType(Mnemonic.Type.INTAKE_AIR_TEMPERATURE)?.let {
            extraList.slots.add(WidgetFactory.create(cockpitContext, it))
        }

        // The chart fills its own slot.
        MnemonicFilter(viewModel.parameters).findFirstOfType(Mnemonic.Type.ENGINE_LOAD)?.let {
            view.findViewById<SingleSlotView>(R.id.chartSlot).widget = ChartWidget(cockpitContext).apply { bindParameter(it) }
        }

        // Runs after every slot has its widgets, so their parameters are all subscribed.
        loadParameterSubscription()
    }

    override fun initViews() {
    }
}
