/*
 * Describes the sport cockpit entry: its drag race title, a fragment created with the Performance
 * type in its arguments, and an availability check. The cockpit is available only when a vehicle
 * speed parameter is supported and the device, running Lollipop or later, has a linear
 * acceleration sensor.
 */
package app.cockpit.model2

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import app.ecu.param.ParameterItem
import eu.veltero.cockpit.fragments.BaseCockpitFragment
import eu.veltero.cockpit.fragments.sport.SportCockpitFragment
import eu.veltero.core.ecu.mnemonics.Mnemonic
import eu.veltero.core.ecu.mnemonics.MnemonicFilter
import eu.veltero.core.localization.LocalizedString

class SportCockpitType(cockpitId: Long) : CockpitItem(cockpitId) {

    override val title
        get() = LocalizedString.cockpit_dragRace

    override fun createFragment(): BaseCockpitFragment {
        val type = SportCockpitFragment.Type.Performance
        val fragment = SportCockpitFragment()
        val bundle = Bundle()
        // Passing the type through fragment arguments keeps it when the system recreates the
        // fragment.
        bundle.putSerializable("args_type", type)
        fragment.arguments = bundle
        return fragment
    }

    override fun isAvailable(context: Context, supportedParameters: List<ParameterItem>): Boolean {
        val filter = MnemonicFilter(supportedParameters)
        return if (filter.findFirstOfType(Mnemonic.Type.VEHICLE_SPEED) != null) {
            // A missing sensor service and a null default sensor both yield false, through the
            // safe cast and the safe call.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    (context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager)
                        ?.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null
        } else {
            false
        }
    }
}
