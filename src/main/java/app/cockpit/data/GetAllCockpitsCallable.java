/*
 * Runs the bound cockpit list query and turns each cursor row into a DbCustomCockpit, decoding the
 * JSON parameter column on the way. The LiveData built in CockpitDaoImpl.getCustomCockpits calls
 * it on each table change. One instance may therefore run many times over the same pooled query,
 * which goes back to the pool only when the instance is finalized.
 */
package app.cockpit.data;

import android.database.Cursor;

import eu.veltero.cockpit.repositories.database.DbCustomCockpit;
import eu.veltero.cockpit.repositories.database.DbSavedParameter;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class GetAllCockpitsCallable implements Callable<List<? extends DbCustomCockpit>> {
    public final RoomSQLiteQuery _statement;
    public final CockpitDaoImpl dao;

    public GetAllCockpitsCallable(CockpitDaoImpl dao, RoomSQLiteQuery _statement) {
        this.dao = dao;
        this._statement = _statement;
    }

    @Override
    public List<? extends DbCustomCockpit> call() {
        Cursor _cursor = DBUtil.query(dao.database, this._statement, false, null);
        try {
            // Indexes are looked up by name once per call, so the column order of SELECT * does
            // not matter, and a missing column throws instead of reading the wrong field.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfIsTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "isTemp");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "parameters");
            int _cursorIndexOfEcuId = CursorUtil.getColumnIndexOrThrow(_cursor, "ecuId");
            int _cursorIndexOfCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "carId");
            int _cursorIndexOfSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemId");
            int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
            // The capacity equals the row count, so the list never grows while it fills, and a
            // query with no rows gives an empty list, not null.
            List<DbCustomCockpit> _result = new ArrayList<>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DbCustomCockpit _item;
                final long _item_id;
                _item_id = _cursor.getLong(_cursorIndexOfId);
                final boolean _item_isTemp;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsTemp);
                // Any non-zero value reads as true, so 1 gives true and 0 gives false.
                _item_isTemp = _tmp != 0;
                final String _item_name;
                // A NULL name comes back as null, which matches the bindNull used when the row was
                // inserted.
                _item_name = _cursor.getString(_cursorIndexOfName);
                final List<DbSavedParameter> _item_parameters;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfParameters);
                _item_parameters = ParameterJsonKt.fromJson(_tmp_1);
                final int _item_ecuId;
                _item_ecuId = _cursor.getInt(_cursorIndexOfEcuId);
                final int _item_carId;
                _item_carId = _cursor.getInt(_cursorIndexOfCarId);
                final int _item_systemId;
                _item_systemId = _cursor.getInt(_cursorIndexOfSystemId);
                final int _item_year;
                _item_year = _cursor.getInt(_cursorIndexOfYear);
                // The arguments must follow the DbCustomCockpit constructor order: id, isTemp,
                // name, parameters, ecuId, carId, systemId, year.
                _item = new DbCustomCockpit(_item_id, _item_isTemp, _item_name, _item_parameters, _item_ecuId, _item_carId, _item_systemId, _item_year);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        _statement.release();
    }
}
