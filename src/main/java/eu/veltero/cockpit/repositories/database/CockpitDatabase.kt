/*
 * Room database of saved custom cockpits, opened once, lazily, on the first read of instance,
 * using the context that must be set beforehand. The factory picks the journal mode from the
 * device's RAM class and applies the 8-to-9 migration. Any other version gap drops and recreates
 * the tables. Stored rows are reached through cockpitDao.
 */
package eu.veltero.cockpit.repositories.database

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.cockpit.data.SavedParameterSource

@Database(entities = [DbCustomCockpit::class], version = 9, exportSchema = false)
abstract class CockpitDatabase : RoomDatabase() {

    companion object {

        /**
         * Must be assigned before instance is first read, or lateinit access throws; the factory
         * only uses its applicationContext.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context

        /**
         * The one database, built on first read through lazyInstance.
         */
        val instance: CockpitDatabase
            get() = lazyInstance.value

        val lazyInstance: Lazy<CockpitDatabase> = lazy(DatabaseFactory)

        object DatabaseFactory : (() -> CockpitDatabase) {
            override fun invoke(): CockpitDatabase {
                val applicationContext = context.applicationContext
                // Write-ahead logging is used only when ActivityManager reports a device that is
                // not low-RAM; a low-RAM device or a null service gives TRUNCATE.
                return Room.databaseBuilder(applicationContext, CockpitDatabase::class.java, "cockpit_database")
                    .setJournalMode(
                        if ((applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)?.isLowRamDevice == false) {
                            JournalMode.WRITE_AHEAD_LOGGING
                        } else {
                            JournalMode.TRUNCATE
                        }
                    )
                    .addMigrations(migration8to9)
                    .fallbackToDestructiveMigration()
                    .build()
            }
        }

        // Adds a "type" entry in front of every stored parameterRequestId
        val migration8to9 = object : Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // A plain text rewrite of the stored parameters: {"parameterRequestId":5} becomes
                // {"type": "String", "parameterRequestId":5}, so every parameter saved before
                // version 9 reads back as type String.
                db.execSQL("UPDATE CustomCockpit SET parameters = `REPLACE`(parameters, '\"parameterRequestId', '\"type\": \"String\", \"parameterRequestId')")
            }
        }

    }

    abstract fun cockpitDao(): SavedParameterSource

}
