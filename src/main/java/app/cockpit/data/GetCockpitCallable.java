/*
 * Loads a single cockpit by id for the LiveData built in CockpitDaoImpl.getCockpit, turning the
 * first cursor row into a DbCustomCockpit. It is rerun on every CustomCockpit change with the same
 * pooled query, which it returns to the pool in finalize once the instance is collected.
 */
package app.cockpit.data;

import android.database.Cursor;

import eu.veltero.cockpit.repositories.database.DbCustomCockpit;
import eu.veltero.cockpit.repositories.database.DbSavedParameter;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.List;
import java.util.concurrent.Callable;

public class GetCockpitCallable implements Callable<DbCustomCockpit> {
    public final RoomSQLiteQuery _statement;
    public final CockpitDaoImpl dao;

    public GetCockpitCallable(CockpitDaoImpl dao, RoomSQLiteQuery _statement) {
        this.dao = dao;
        this._statement = _statement;
    }

    @Override
    public DbCustomCockpit call() {
        Cursor _cursor = DBUtil.query(dao.database, this._statement, false, null);
        try {
            // Columns are found by name, so a renamed column fails here with an exception rather
            // than reading the wrong data.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfIsTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "isTemp");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "parameters");
            int _cursorIndexOfEcuId = CursorUtil.getColumnIndexOrThrow(_cursor, "ecuId");
            int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "carId");
            int _cursorIndexOfSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemId");
            int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            DbCustomCockpit _result;
            // Only the first row is read, and any further rows are ignored.
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final boolean _tmpIsTemp;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsTemp);
                // A non-zero value means temporary, so 1 gives true and 0 gives false.
                _tmpIsTemp = _tmp != 0;
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final List<DbSavedParameter> _tmpParameters;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfParameters);
                // The stored JSON text is decoded back into the list of saved parameters.
                _tmpParameters = ParameterJsonKt.fromJson(_tmp_1);
                final int _tmpEcuId;
                _tmpEcuId = _cursor.getInt(_cursorIndexOfEcuId);
                final int _tmpCarId;
                _tmpCarId = _cursor.getInt(_cursorIndexOfCarId);
                final int _tmpSystemId;
                _tmpSystemId = _cursor.getInt(_cursorIndexOfSystemId);
                final int _tmpYear;
                _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                _result = new DbCustomCockpit(_tmpId, _tmpIsTemp, _tmpName, _tmpParameters, _tmpEcuId, _tmpCarId, _tmpSystemId, _tmpYear);
            } else {
                // When no row matches, for example after deleteCockpitById, the result is null,
                // and the LiveData passes that null on to its observers.
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor in finally frees it even when a column lookup throws.
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        _statement.release();
    }
}
