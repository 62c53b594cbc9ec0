/*
 * Describes the economy cockpit entry, with a fixed title and its fragment. isAvailable ignores
 * its arguments and returns false, so the entry reports itself unavailable for every context and
 * parameter list.
 */
package app.cockpit.model2

import android.content.Context
import app.ecu.param.ParameterItem
import eu.veltero.cockpit.fragments.BaseCockpitFragment
import eu.veltero.cockpit.fragments.economy.EconomyCockpitFragment
import eu.veltero.core.localization.LocalizedString

class EconomyCockpitType(cockpitId: Long) : CockpitItem(cockpitId) {
    override val title
        get() = LocalizedString.CustomString("[ALPHA] Economy cockpit")

    override fun createFragment(): BaseCockpitFragment = EconomyCockpitFragment()

    override fun isAvailable(context: Context, supportedParameters: List<ParameterItem>): Boolean {
        return false
    }
}
