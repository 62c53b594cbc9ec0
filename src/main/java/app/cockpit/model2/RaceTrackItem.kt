/*
 * Offers a lap-mode variant of the sport cockpit when the car reports a vehicle speed parameter
 * and the phone has a linear-acceleration sensor.
 */
package app.cockpit.model2

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import app.ecu.param.ParameterItem
import eu.veltero.cockpit.fragments.BaseCockpitFragment
import eu.veltero.cockpit.fragments.sport.SportCockpitFragment
import eu.veltero.core.ecu.mnemonics.Mnemonic
import eu.veltero.core.ecu.mnemonics.MnemonicFilter
import eu.veltero.core.localization.LocalizedString

class RaceTrackItem(cockpitId: Long) : CockpitItem(cockpitId) {

    override val title: LocalizedString
        get() = LocalizedString.cockpit_raceTrack

    override fun isAvailable(context: Context, supportedParameters: List<ParameterItem>): Boolean {
        val hasVehicleSpeed = MnemonicFilter(supportedParameters).findFirstOfType(Mnemonic.Type.VEHICLE_SPEED) != null
        // Both checks always run; the result is false if the speed mnemonic is absent, the sensor
        // is absent, or the sensor service cannot be cast to SensorManager.
        val hasLinearAcceleration = (context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager)?.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null
        return hasVehicleSpeed && hasLinearAcceleration
    }

    override fun createFragment(): BaseCockpitFragment {
        return SportCockpitFragment().apply {
            arguments = Bundle().apply {
                // The mode reaches the fragment through its arguments as a serializable enum under
                // the "args_type" key.
                putSerializable("args_type", SportCockpitFragment.Type.Laps)
            }
        }
    }

}
