/*
 * Reads the app's version name from the package manager, logging the error and returning "-" when
 * the package lookup fails.
 */
package app.core

import android.content.Context
import android.content.pm.PackageManager
import eu.veltero.logger.Logger

object AppVersion {
    @JvmStatic
    fun getVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.addError(Logger.Tag.Core, "Failed to get package version name", e)
            "-"
        }
    }
}
