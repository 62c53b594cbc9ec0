package app.cockpit.data

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import eu.veltero.cockpit.repositories.database.DbCustomCockpit

/**
 * DAO of the CustomCockpit table; CockpitDaoImpl implements it.
 */
@Dao
interface SavedParameterSource {

    /**
     * Saved (non-temporary) cockpits of one ECU of one car.
     */
    @Query("SELECT * FROM CustomCockpit WHERE isTemp = 0 AND ecuId = :ecuId AND carId = :carId AND systemId = :systemId AND year = :year")
    fun getCustomCockpits(ecuId: Int, carId: Int, systemId: Int, year: Int): LiveData<List<@JvmWildcard DbCustomCockpit>>

    /**
     * Holds null while no row has the id.
     */
    @Query("SELECT * FROM CustomCockpit WHERE id = :id")
    fun getCockpit(id: Long): LiveData<DbCustomCockpit?>

    /**
     * Returns the row id of the new cockpit.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertCockpit(cockpit: DbCustomCockpit): Long

    @Update(onConflict = OnConflictStrategy.ABORT)
    suspend fun updateCockpit(cockpit: DbCustomCockpit)

    @Query("DELETE FROM CustomCockpit WHERE isTemp")
    suspend fun deleteTempCockpits()

    @Query("DELETE FROM CustomCockpit WHERE id=:id")
    suspend fun deleteCockpitById(id: Long)
}
