/*
 * Converts one database cockpit with toCockpitConfig. The input must not be null, because it is
 * force-unwrapped.
 */
package app.cockpit.model2

import androidx.arch.core.util.Function
import app.cockpit.data.toCockpitConfig
import eu.veltero.cockpit.repositories.database.DbCustomCockpit

object DbCockpitMapper : Function<DbCustomCockpit?, CustomCockpit> {
    override fun apply(input: DbCustomCockpit?): CustomCockpit {
        return toCockpitConfig(input!!)
    }
}
