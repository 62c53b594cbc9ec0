/*
 * Converts a whole list of database cockpits with toCockpitConfig and passes a null list through
 * as null.
 */
package app.cockpit.model2

import androidx.arch.core.util.Function
import app.cockpit.data.toCockpitConfig
import eu.veltero.cockpit.repositories.database.DbCustomCockpit

object CockpitListMapper : Function<List<DbCustomCockpit>?, List<CustomCockpit>?> {
    override fun apply(input: List<DbCustomCockpit>?): List<CustomCockpit>? {
        return input?.map { toCockpitConfig(it) }
    }
}
