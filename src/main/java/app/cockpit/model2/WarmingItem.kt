/*
 * Offers a test-only warming cockpit: the same version-name or test-flag gate as the record
 * cockpit, after which intake air temperature and engine speed must both be among the supported
 * parameters.
 */
package app.cockpit.model2

import android.content.Context
import android.content.pm.PackageManager
import app.core.AppFlags
import app.ecu.param.ParameterItem
import eu.veltero.cockpit.fragments.BaseCockpitFragment
import eu.veltero.cockpit.fragments.WarmingCockpitFragment
import eu.veltero.core.ecu.mnemonics.Mnemonic
import eu.veltero.core.ecu.mnemonics.MnemonicFilter
import eu.veltero.core.localization.LocalizedString

class WarmingItem(cockpitId: Long) : CockpitItem(cockpitId) {

    override fun isAvailable(context: Context, supportedParameters: List<ParameterItem>): Boolean {
        // Enabled when the installed eu.veltero.maxielm version name contains "DEBUG" or
        // AppFlags.testEnabled is set. If that package is missing, it stays disabled even when
        // the flag is set.
        val enabled  = try {
            val versionName = context.packageManager.getPackageInfo("eu.veltero.maxielm", 0).versionName
            val debug = versionName.contains("DEBUG")
            debug || AppFlags.testEnabled
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        // Failing the gate returns before the parameter list is scanned, so the list's contents
        // matter only once the gate passes.
        if (!enabled) {
            return false
        }

        // Each lookup builds its own MnemonicFilter; a null from findFirstOfType means no
        // supported parameter has that type, e.g. engine speed present but no intake temperature
        // gives false.
        val hasIntakeTemperature = MnemonicFilter(supportedParameters).findFirstOfType(Mnemonic.Type.INTAKE_AIR_TEMPERATURE) != null
        val hasEngineSpeed = MnemonicFilter(supportedParameters).findFirstOfType(Mnemonic.Type.ENGINE_SPEED) != null
        return hasIntakeTemperature && hasEngineSpeed
    }


    override val title: LocalizedString
        get() = LocalizedString.CustomString("[TEST] Warming cockpit")

    override fun createFragment(): BaseCockpitFragment {
        return WarmingCockpitFragment()
    }

}
