/*
 * Describes the default cockpit entry: its title, the fragment it opens, and whether it is
 * offered. It is available only when the supported parameters contain one of the vehicle speed
 * type, as found by MnemonicFilter.
 */
package app.cockpit.model2

import android.content.Context
import app.ecu.param.ParameterItem
import eu.veltero.cockpit.fragments.BaseCockpitFragment
import eu.veltero.cockpit.fragments.DefaultCockpitFragment
import eu.veltero.core.ecu.mnemonics.Mnemonic
import eu.veltero.core.ecu.mnemonics.MnemonicFilter
import eu.veltero.core.localization.LocalizedString

class DefaultCockpitType(cockpitId: Long) : CockpitItem(cockpitId) {
    override val title
        get() = LocalizedString.cockpit_default

    override fun createFragment(): BaseCockpitFragment = DefaultCockpitFragment()

    override fun isAvailable(context: Context, supportedParameters: List<ParameterItem>): Boolean {
        val filter = MnemonicFilter(supportedParameters)
        return filter.findFirstOfType(Mnemonic.Type.VEHICLE_SPEED) != null
    }
}
