/*
 * Room row for one saved cockpit in table CustomCockpit; Room assigns the id on insert, and the
 * parameter list is kept in one text column.
 */
package eu.veltero.cockpit.repositories.database

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "CustomCockpit")
data class DbCustomCockpit(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val isTemp: Boolean,
    val name: String,
    val parameters: List<DbSavedParameter>,
    val ecuId: Int,
    val carId: Int,
    val systemId: Int,
    val year: Int
)
