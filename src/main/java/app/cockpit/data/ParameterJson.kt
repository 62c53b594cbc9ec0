package app.cockpit.data

import androidx.room.TypeConverter
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import eu.veltero.cockpit.repositories.database.DbSavedParameter

/**
 * serializeNulls writes null fields explicitly, and the TypeToken keeps the list element type that
 * is erased at runtime. A range not yet seen is stored as min Infinity / max -Infinity.
 */
@TypeConverter
fun toJson(parameters: List<DbSavedParameter>): String = GsonBuilder().serializeNulls().serializeSpecialFloatingPointValues().create().toJson(parameters, object : TypeToken<List<DbSavedParameter>>() {}.type)
@TypeConverter
fun fromJson(jsonParameters: String): List<DbSavedParameter> = GsonBuilder().serializeNulls().create().fromJson(jsonParameters, object : TypeToken<List<DbSavedParameter>>() {}.type)
