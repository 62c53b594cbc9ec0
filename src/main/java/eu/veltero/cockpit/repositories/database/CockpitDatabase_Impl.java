/*
 * Room database with one table, CustomCockpit, at schema version 9. createOpenHelper builds the
 * open callback that creates, drops and validates that table, then obtains the SQLite helper from
 * the configured factory. The invalidation tracker watches CustomCockpit, so observers refresh
 * after writes. clearAllTables empties the table and compacts the file. cockpitDao creates one DAO
 * lazily and hands that same instance to every later caller.
 */
package eu.veltero.cockpit.repositories.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.cockpit.data.CockpitDaoImpl;
import app.cockpit.data.SavedParameterSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CockpitDatabase_Impl extends CockpitDatabase {
  public static final int RESERVED = 0;

  /**
   * Volatile, so the unlocked read in cockpitDao never sees a DAO that is only partly built.
   */
  public volatile SavedParameterSource dao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 9 is the schema version; the first string after the delegate must equal the hash stored in
    // room_master_table, or Room treats the file on disk as having a different schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CustomCockpit` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isTemp` INTEGER NOT NULL, `name` TEXT NOT NULL, `parameters` TEXT NOT NULL, `ecuId` INTEGER NOT NULL, `carId` INTEGER NOT NULL, `systemId` INTEGER NOT NULL, `year` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema identity hash that Room checks on every open; INSERT OR REPLACE
        // keeps exactly one such row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1aee37c0f16623f428948be2bf7d09c2')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db) {
        // Runs on destructive migration: the table is dropped, registered callbacks are told, and
        // Room then recreates the table through createAllTables, so all saved cockpits are lost.
        _db.execSQL("DROP TABLE IF EXISTS `CustomCockpit`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(final SupportSQLiteDatabase _db) {
        // Runs only when the database file is first created, after createAllTables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db) {
        // The invalidation tracker needs the open database before LiveData queries can refresh.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db) {
        // FTS sync triggers are removed before migration steps so that they cannot fire on
        // half-migrated tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCustomCockpit = new HashMap<String, TableInfo.Column>(8);
        // Every column is expected NOT NULL; the fourth argument is the primary-key position, 1
        // for id and 0 for every other column.
        _columnsCustomCockpit.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCustomCockpit.put("isTemp", new TableInfo.Column("isTemp", "INTEGER", true, 0, null, 1));
        _columnsCustomCockpit.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsCustomCockpit.put("parameters", new TableInfo.Column("parameters", "TEXT", true, 0, null, 1));
        _columnsCustomCockpit.put("ecuId", new TableInfo.Column("ecuId", "INTEGER", true, 0, null, 1));
        _columnsCustomCockpit.put("carId", new TableInfo.Column("carId", "INTEGER", true, 0, null, 1));
        _columnsCustomCockpit.put("systemId", new TableInfo.Column("systemId", "INTEGER", true, 0, null, 1));
        _columnsCustomCockpit.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomCockpit = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCustomCockpit = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCustomCockpit = new TableInfo("CustomCockpit", _columnsCustomCockpit, _foreignKeysCustomCockpit, _indicesCustomCockpit);

        // Reads the table as it currently exists in the database
        final TableInfo _existingCustomCockpit = TableInfo.read(_db, "CustomCockpit");
        // Any difference, such as a missing or renamed column, a changed type or a nullability
        // change, gives an invalid result with both layouts in the message, and Room then refuses
        // to open the database.
        if (!_infoCustomCockpit.equals(_existingCustomCockpit)) {
          return new RoomOpenHelper.ValidationResult(false, "CustomCockpit(eu.veltero.cockpit.repositories.database.DbCustomCockpit).\n"
                  + " Expected:\n" + _infoCustomCockpit + "\n"
                  + " Found:\n" + _existingCustomCockpit);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1aee37c0f16623f428948be2bf7d09c2", "4943943bec16e9fd07c1b88bceef8272");
    final Context _context = config.context;
    final String _name = config.name;
    // The SQLite configuration builder needs a context, so a configuration without one stops here.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context)
        .name(_name)
        .callback(_openCallback)
        .build();
    // The real helper comes from the factory in the configuration, and this callback drives its
    // create, open and migrate events.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only CustomCockpit is observed; there are no FTS shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CustomCockpit");
  }

  @Override
  public void clearAllTables() {
    // This throws when called on the main thread, because the delete and VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CustomCockpit`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The FULL checkpoint moves write-ahead log pages into the main file before VACUUM shrinks
      // it; VACUUM fails inside a transaction, so it is skipped when a caller still holds an outer
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // The DAO needs no type converter instances; its JSON conversion is called directly.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SavedParameterSource.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public SavedParameterSource cockpitDao() {
    // Double-checked locking: the fast path skips the lock, and the second check inside the lock
    // lets only one of two racing threads build CockpitDaoImpl.
    if (dao != null) {
      return dao;
    } else {
      synchronized(this) {
        if(dao == null) {
          dao = new CockpitDaoImpl(this);
        }
        return dao;
      }
    }
  }
}
