/*
 * Base for a selectable cockpit: subclasses decide availability from device and supported ECU
 * parameters, supply a title and build its fragment.
 */
package app.cockpit.model2

import android.content.Context
import app.ecu.param.ParameterItem
import eu.veltero.cockpit.fragments.BaseCockpitFragment
import eu.veltero.core.localization.LocalizedString

abstract class CockpitItem(val cockpitId: Long) {

    abstract fun isAvailable(context: Context, supportedParameters: List<ParameterItem>): Boolean

    abstract val title: LocalizedString

    abstract fun createFragment(): BaseCockpitFragment

}
