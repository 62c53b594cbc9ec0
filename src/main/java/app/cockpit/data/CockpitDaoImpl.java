/*
 * Room data access for the CustomCockpit table. The constructor prepares insert and update
 * adapters and two shared delete statements, and each public method hands a callable to the
 * database layer. Reads bind their filters into a pooled RoomSQLiteQuery and return LiveData from
 * the invalidation tracker, which reruns the callable whenever CustomCockpit changes. Writes run
 * through DaoCoroutines.execute as suspend calls. Each write callable opens its own transaction
 * and reaches back into this object's public fields for the database and the shared statements.
 */
package app.cockpit.data;

import eu.veltero.cockpit.repositories.database.DbCustomCockpit;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CockpitDaoImpl implements SavedParameterSource {
    /**
     * Shared with every callable, which uses it both for queries and to begin, mark successful and
     * end each transaction.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<DbCustomCockpit> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<DbCustomCockpit> updateAdapter;
    public final SharedSQLiteStatement deleteByIdStatement;
    public final SharedSQLiteStatement deleteTempStatement;

    public CockpitDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertAdapter = new EntityInsertionAdapter<DbCustomCockpit>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, DbCustomCockpit value) {
                // Bind positions 1 to 8 follow the column list in
                // createQuery(). Any change to that list
                // must renumber them.
                stmt.bindLong(1, value.getId());
                // Booleans are stored as 1 or 0, and both deleteTempStatement and the isTemp = 0
                // read filter depend on this encoding.
                stmt.bindLong(2, value.isTemp() ? 1L : 0L);
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }

                // The parameter list is stored as one JSON text column, which the read callables
                // turn back into a list with ParameterJsonKt.fromJson.
                stmt.bindString(4, ParameterJsonKt.toJson(value.getParameters()));
                stmt.bindLong(5, value.getEcuId());
                stmt.bindLong(6, value.getCarId());
                stmt.bindLong(7, value.getSystemId());
                stmt.bindLong(8, value.getYear());
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new cockpit with id 0 is inserted
                // with a NULL id rather than 0, and insertAndReturnId reports the row id that
                // results. OR ABORT makes a conflicting row fail the statement with an error.
                return "INSERT OR ABORT INTO `CustomCockpit` (`id`,`isTemp`,`name`,`parameters`,`ecuId`,`carId`,`systemId`,`year`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DbCustomCockpit>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, DbCustomCockpit value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.isTemp() ? 1L : 0L);
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }

                stmt.bindString(4, ParameterJsonKt.toJson(value.getParameters()));
                stmt.bindLong(5, value.getEcuId());
                stmt.bindLong(6, value.getCarId());
                stmt.bindLong(7, value.getSystemId());
                stmt.bindLong(8, value.getYear());
                // Position 9 feeds the WHERE clause with the same id as position 1, so the row is
                // matched by its id and the id itself never changes.
                stmt.bindLong(9, value.getId());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `CustomCockpit` SET `id` = ?,`isTemp` = ?,`name` = ?,`parameters` = ?,`ecuId` = ?,`carId` = ?,`systemId` = ?,`year` = ? WHERE `id` = ?";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM CustomCockpit WHERE id=?";
                return _query;
            }
        };
        this.deleteTempStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The bare column test deletes every row whose isTemp is non-zero, which under the
                // 1/0 encoding means every temporary cockpit.
                String _query = "DELETE FROM CustomCockpit WHERE isTemp";
                return _query;
            }
        };
    }

    @Override
    public LiveData<List<? extends DbCustomCockpit>> getCustomCockpits(int ecuId, int carId, int systemId, int year) {
        // Temporary cockpits are left out, so only saved cockpits that match all four keys are
        // listed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CustomCockpit WHERE isTemp = 0 AND ecuId = ? AND carId = ? AND systemId = ? AND year = ?", 4);
        _statement.bindLong(1, ecuId);
        _statement.bindLong(2, carId);
        _statement.bindLong(3, systemId);
        _statement.bindLong(4, year);
        // The statement is not released here because the LiveData may run the callable many times;
        // the callable releases it in finalize.
        return database.getInvalidationTracker().createLiveData(new String[]{"CustomCockpit"}, false, new GetAllCockpitsCallable(this, _statement));
    }

    @Override
    public LiveData<DbCustomCockpit> getCockpit(long id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CustomCockpit WHERE id = ?", 1);
        _statement.bindLong(1, id);
        return database.getInvalidationTracker().createLiveData(new String[]{"CustomCockpit"}, false, new GetCockpitCallable(this, _statement));
    }

    @Override
    public Object insertCockpit(DbCustomCockpit cockpit, Continuation<? super Long> continuation) {
        // The callable's result is the row id returned by insertAndReturnId.
        return DaoCoroutines.execute(database, true, new InsertCockpitCallable(this, cockpit), continuation);
    }

    @Override
    public Object updateCockpit(DbCustomCockpit cockpit, Continuation<? super Unit> continuation) {
        return DaoCoroutines.execute(database, true, new UpdateCockpitCallable(this, cockpit), continuation);
    }

    @Override
    public Object deleteTempCockpits(Continuation<? super Unit> continuation) {
        return DaoCoroutines.execute(database, true, new DeleteTempCockpitsCallable(this), continuation);
    }

    @Override
    public Object deleteCockpitById(long id, Continuation<? super Unit> continuation) {
        return DaoCoroutines.execute(database, true, new DeleteCockpitByIdCallable(this, id), continuation);
    }
}
