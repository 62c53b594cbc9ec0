package eu.veltero.cockpit.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cockpit2.CompassView
import app.cockpit2.GForceView
import app.cockpit2.LinearAccelerationWidget
import app.cockpit2.RotationView
import eu.veltero.cockpit.widgets.slotview.SingleSlotView
import eu.veltero.maxielm.R

/**
 * The offroad cockpit, fed by the phone's sensors only: compass, pitch and roll, g-force and the
 * linear acceleration chart. The sensors are registered while the cockpit is resumed.
 */
class OffroadCockpitFragment : BaseCockpitFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.template_cockpit_offroad, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<SingleSlotView>(R.id.compassSlot).widget = CompassView(cockpitContext)
        view.findViewById<SingleSlotView>(R.id.rotationSlot).widget = RotationView(cockpitContext)
        view.findViewById<SingleSlotView>(R.id.gForceSlot).widget = GForceView(cockpitContext)
        view.findViewById<SingleSlotView>(R.id.accelerationSlot).widget = LinearAccelerationWidget(cockpitContext)

        // No widget here reads ECU values, so this subscribes to an empty set.
        loadParameterSubscription()
    }

    override fun initViews() {
    }
}
