package app.cockpit.model2

import androidx.arch.core.util.Function
import app.cockpit.data.CockpitMapper
import eu.veltero.cockpit.repositories.database.DbCustomCockpit

object CockpitListMapper : Function<List<DbCustomCockpit>?, List<CockpitItem>?> {
    override fun apply(input: List<DbCustomCockpit>?): List<CockpitItem>? {
        // A null list maps to null. Entries are converted in order.
        return input?.map { CockpitMapper.toCockpitConfig(it) }
    }
}
