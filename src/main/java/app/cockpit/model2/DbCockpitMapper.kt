package app.cockpit.model2

import androidx.arch.core.util.Function
import app.cockpit.data.CockpitMapper
import eu.veltero.cockpit.repositories.database.DbCustomCockpit

object DbCockpitMapper : Function<DbCustomCockpit?, CockpitItem> {
    override fun apply(input: DbCustomCockpit?): CockpitItem {
        // A null input throws NullPointerException rather than being mapped.
        return CockpitMapper.toCockpitConfig(input!!)
    }
}
