/*
 * Offers the off-road cockpit only on devices with both a rotation-vector sensor and a
 * linear-acceleration sensor; the supported ECU parameters play no part.
 */
package app.cockpit.model2

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import app.ecu.param.ParameterItem
import app.sensor.rotation.RotationVectorListener
import eu.veltero.cockpit.fragments.BaseCockpitFragment
import eu.veltero.cockpit.fragments.OffroadCockpitFragment
import eu.veltero.core.localization.LocalizedString

class OffroadItem(cockpitId: Long) : CockpitItem(cockpitId) {

    override fun isAvailable(context: Context, supportedParameters: List<ParameterItem>): Boolean {
        val hasRotationVector = RotationVectorListener.isSupported(context)
        // The && short-circuits, so the sensor service is queried only when rotation vectors are
        // supported; a missing or non-SensorManager service yields false.
        val hasLinearAcceleration = hasRotationVector && (context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager)?.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null
        return hasRotationVector && hasLinearAcceleration
    }

    override val title: LocalizedString
        get() = LocalizedString.cockpit_offroad

    override fun createFragment(): BaseCockpitFragment {
        return OffroadCockpitFragment()
    }
}
