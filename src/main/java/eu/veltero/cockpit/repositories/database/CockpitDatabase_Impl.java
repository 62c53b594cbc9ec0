package eu.veltero.cockpit.repositories.database;

import android.content.Context;
import android.database.Cursor;

import app.cockpit.data.CockpitDaoImpl;
import app.cockpit.data.SavedParameterSource;

import i.x.i_2;
import i.x.k_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CockpitDatabase_Impl extends CockpitDatabase {
  public static final int RESERVED = 0;

  public volatile SavedParameterSource dao;

  @Override
  public i.z.a.c e(i.x.c config) {
    final k_2 _openCallback = new k_2(config, new k_2.a(9) {
      @Override
      public void a(final i.z.a.b_2 _db) {
        final i.z.a.f.a _frameworkDb = (i.z.a.f.a) _db;
        // IF NOT EXISTS keeps a second run of these statements from failing on tables that already
        // exist.
        _frameworkDb.e.execSQL("CREATE TABLE IF NOT EXISTS `CustomCockpit` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isTemp` INTEGER NOT NULL, `name` TEXT NOT NULL, `parameters` TEXT NOT NULL, `ecuId` INTEGER NOT NULL, `carId` INTEGER NOT NULL, `systemId` INTEGER NOT NULL, `year` INTEGER NOT NULL)");
        _frameworkDb.e.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash stored here is the same as the first string passed to the callback below.
        // Change the two together.
        _frameworkDb.e.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1aee37c0f16623f428948be2bf7d09c2')");
      }

      @Override
      public k_2.b_2 b(final i.z.a.b_2 _db) {
        // Expected schema. It must match the CREATE TABLE above column for column: eight NOT NULL
        // columns, with id as primary key position 1 and every other column 0.
        final HashMap<String, i.x.s.c.a> _columnsCustomCockpit = new HashMap<String, i.x.s.c.a>(8);
        _columnsCustomCockpit.put("id", new i.x.s.c.a("id", "INTEGER", true, 1, null, 1));
        _columnsCustomCockpit.put("isTemp", new i.x.s.c.a("isTemp", "INTEGER", true, 0, null, 1));
        _columnsCustomCockpit.put("name", new i.x.s.c.a("name", "TEXT", true, 0, null, 1));
        _columnsCustomCockpit.put("parameters", new i.x.s.c.a("parameters", "TEXT", true, 0, null, 1));
        _columnsCustomCockpit.put("ecuId", new i.x.s.c.a("ecuId", "INTEGER", true, 0, null, 1));
        _columnsCustomCockpit.put("carId", new i.x.s.c.a("carId", "INTEGER", true, 0, null, 1));
        _columnsCustomCockpit.put("systemId", new i.x.s.c.a("systemId", "INTEGER", true, 0, null, 1));
        _columnsCustomCockpit.put("year", new i.x.s.c.a("year", "INTEGER", true, 0, null, 1));
        final HashSet<i.x.s.c.b_2> _foreignKeysCustomCockpit = new HashSet<i.x.s.c.b_2>(0);
        final HashSet<i.x.s.c.d> _indicesCustomCockpit = new HashSet<i.x.s.c.d>(0);
        final i.x.s.c _infoCustomCockpit = new i.x.s.c("CustomCockpit", _columnsCustomCockpit, _foreignKeysCustomCockpit, _indicesCustomCockpit);

        // Reads the table as it currently exists in the database
        final i.z.a.f.a _frameworkDb = (i.z.a.f.a) _db;
        // One row per column. A missing table gives no rows, so the map stays empty and the
        // comparison fails.
        final Cursor _columnsCursor = _frameworkDb.b(new i.z.a.a("PRAGMA table_info(`CustomCockpit`)"));
        final HashMap<String, i.x.s.c.a> _existingColumns = new HashMap<String, i.x.s.c.a>();
        try {
          if (_columnsCursor.getColumnCount() > 0) {
            final int _nameIndex = _columnsCursor.getColumnIndex("name");
            final int _typeIndex = _columnsCursor.getColumnIndex("type");
            final int _notNullIndex = _columnsCursor.getColumnIndex("notnull");
            final int _pkIndex = _columnsCursor.getColumnIndex("pk");
            final int _defaultValueIndex = _columnsCursor.getColumnIndex("dflt_value");
            while (_columnsCursor.moveToNext()) {
              final String _columnName = _columnsCursor.getString(_nameIndex);
              final String _columnType = _columnsCursor.getString(_typeIndex);
              final boolean _notNull = _columnsCursor.getInt(_notNullIndex) != 0;
              final int _primaryKeyPosition = _columnsCursor.getInt(_pkIndex);
              final String _defaultValue = _columnsCursor.getString(_defaultValueIndex);
              _existingColumns.put(_columnName, new i.x.s.c.a(_columnName, _columnType, _notNull, _primaryKeyPosition, _defaultValue, 2));
            }
          }
        } finally {
          _columnsCursor.close();
        }

        final HashSet<i.x.s.c.b_2> _existingForeignKeys = new HashSet<i.x.s.c.b_2>();
        final Cursor _foreignKeysCursor = _frameworkDb.b(new i.z.a.a("PRAGMA foreign_key_list(`CustomCockpit`)"));
        try {
          final int _idIndex = _foreignKeysCursor.getColumnIndex("id");
          final int _seqIndex = _foreignKeysCursor.getColumnIndex("seq");
          final int _tableIndex = _foreignKeysCursor.getColumnIndex("table");
          final int _onDeleteIndex = _foreignKeysCursor.getColumnIndex("on_delete");
          final int _onUpdateIndex = _foreignKeysCursor.getColumnIndex("on_update");
          // The loop below moves to each row by absolute position, so where this read leaves the
          // cursor does not matter.
          final List<i.x.s.c.c_2> _mappings = i.x.s.c.a(_foreignKeysCursor);
          final int _count = _foreignKeysCursor.getCount();
          for (int _position = 0; _position < _count; _position++) {
            _foreignKeysCursor.moveToPosition(_position);
            // A key over several columns comes back as several rows with the same id and seq 0, 1,
            // and so on. Only the seq 0 row builds the key, and its columns are gathered from
            // every mapping with that id. For example, rows with seq 0 and 1 give one key with two
            // columns.
            if (_foreignKeysCursor.getInt(_seqIndex) == 0) {
              final int _id = _foreignKeysCursor.getInt(_idIndex);
              final ArrayList<String> _fromColumns = new ArrayList<String>();
              final ArrayList<String> _toColumns = new ArrayList<String>();
              for (i.x.s.c.c_2 _mapping : _mappings) {
                if (_mapping.e == _id) {
                  _fromColumns.add(_mapping.g);
                  _toColumns.add(_mapping.h);
                }
              }
              _existingForeignKeys.add(new i.x.s.c.b_2(_foreignKeysCursor.getString(_tableIndex), _foreignKeysCursor.getString(_onDeleteIndex),
                      _foreignKeysCursor.getString(_onUpdateIndex), _fromColumns, _toColumns));
            }
          }
        } finally {
          _foreignKeysCursor.close();
        }

        // Stays null when the index list can't be read completely
        HashSet<i.x.s.c.d> _existingIndices;
        final Cursor _indexCursor = _frameworkDb.b(new i.z.a.a("PRAGMA index_list(`CustomCockpit`)"));
        try {
          final int _nameIndex = _indexCursor.getColumnIndex("name");
          final int _originIndex = _indexCursor.getColumnIndex("origin");
          final int _uniqueIndex = _indexCursor.getColumnIndex("unique");
          if (_nameIndex == -1 || _originIndex == -1 || _uniqueIndex == -1) {
            _existingIndices = null;
          } else {
            _existingIndices = new HashSet<i.x.s.c.d>();
            while (_indexCursor.moveToNext()) {
              // Only indices made by CREATE INDEX (origin "c") are compared. Indices SQLite builds
              // itself for UNIQUE or PRIMARY KEY are skipped.
              if (!"c".equals(_indexCursor.getString(_originIndex))) {
                continue;
              }
              final i.x.s.c.d _index = i.x.s.c.b(_frameworkDb, _indexCursor.getString(_nameIndex),
                      _indexCursor.getInt(_uniqueIndex) == 1);
              // A single unreadable index makes the whole set null instead of a partial set.
              if (_index == null) {
                _existingIndices = null;
                break;
              }
              _existingIndices.add(_index);
            }
          }
        } finally {
          _indexCursor.close();
        }

        final i.x.s.c _existingCustomCockpit = new i.x.s.c("CustomCockpit", _existingColumns, _existingForeignKeys, _existingIndices);
        // On a mismatch, both schemas go into the message so the difference can be seen.
        if (!_infoCustomCockpit.equals(_existingCustomCockpit)) {
          return new k_2.b_2(false, "CustomCockpit(eu.veltero.cockpit.repositories.database.DbCustomCockpit).\n"
                  + " Expected:\n" + _infoCustomCockpit + "\n"
                  + " Found:\n" + _existingCustomCockpit);
        }
        return new k_2.b_2(true, null);
      }
    }, "1aee37c0f16623f428948be2bf7d09c2", "4943943bec16e9fd07c1b88bceef8272");
    final Context _context = config.b;
    final String _name = config.c;
    // This is checked before the helper is built, so a missing context fails here and not inside
    // the factory.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final i.z.a.c.b_2 _sqliteConfig = new i.z.a.c.b_2(_context, _name, _openCallback);
    final i.z.a.c _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public i_2 d() {
    // No shadow tables or views. CustomCockpit is the only table tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new i_2(this, _shadowTablesMap, _viewTables, "CustomCockpit");
  }

  @Override
  public SavedParameterSource cockpitDao() {
    // Double-checked locking. The volatile field means other threads only see a fully built DAO,
    // and each database object creates at most one.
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
