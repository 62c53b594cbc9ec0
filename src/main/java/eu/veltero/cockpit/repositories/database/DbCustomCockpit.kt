package eu.veltero.cockpit.repositories.database

import androidx.annotation.Keep

@Keep
data class DbCustomCockpit(
    val id: Long,
    val isTemp: Boolean,
    val name: String,
    val parameters: List<DbSavedParameter>,
    val ecuId: Int,
    val carId: Int,
    val systemId: Int,
    val year: Int
)
