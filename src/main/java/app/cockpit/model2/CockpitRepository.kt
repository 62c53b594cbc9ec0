package app.cockpit.model2

import android.content.Context
import app.cockpit.data.SavedParameterSource
import eu.veltero.cockpit.repositories.database.CockpitDatabase
import eu.veltero.cockpit.repositories.database.DbCustomCockpit
import eu.veltero.cockpit.repositories.database.DbSavedParameter
import eu.veltero.core.ecu.EcuInfo

class CockpitRepository(val cockpitDao: SavedParameterSource) {

    /**
     * Creates new cockpit with [parameters] to store temporary values
     */
    suspend fun createTempCockpit(parameters: List<SavedParameter>, ecuInfo: EcuInfo): Long {
        val parametersDb = parameters.map {
            DbSavedParameter(
                it.parameterId.requestId, it.parameterId.id,
                it.type, it.min, it.max
            )
        }

        val cockpitItem = DbCustomCockpit(
            0, true, "Temporary cockpit", parametersDb,
            ecuInfo.id, ecuInfo.carId, ecuInfo.systemId, ecuInfo.year
        )

        // Old temporary cockpits are deleted before the insert, so only the new one is left.
        cockpitDao.deleteTempCockpits()

        // Returns the value from insertCockpit for the new row.
        return cockpitDao.insertCockpit(cockpitItem)
    }

    /**
     * Updates existing cockpit with [cockpitItem]
     */
    suspend fun updateCockpit(cockpitItem: CustomCockpit) {
        val parameters = cockpitItem.parameters.map {
            DbSavedParameter(
                it.parameterId.requestId, it.parameterId.id,
                it.type, it.min, it.max
            )
        }

        val item = DbCustomCockpit(
            cockpitItem.id, cockpitItem.isTemp, cockpitItem.name,
            parameters,
            cockpitItem.ecuId.id,
            cockpitItem.ecuId.carId,
            cockpitItem.ecuId.systemId,
            cockpitItem.ecuId.year
        )

        cockpitDao.updateCockpit(item)
    }

    companion object {
        @Volatile
        private var instance: CockpitRepository? = null

        /**
         * Synchronized with the volatile field, so only one repository is built. The application
         * context is stored so that no Activity is held by the singleton. context is set before
         * CockpitDatabase.instance is read.
         */
        @Synchronized
        fun getInstance(context: Context): CockpitRepository {
            return instance ?: run {
                CockpitDatabase.context = context.applicationContext
                val dao = CockpitDatabase.instance.cockpitDao()
                val repository = CockpitRepository(dao)
                instance = repository
                // This returns from getInstance itself, not just from run.
                return repository
            }
        }
    }
}
