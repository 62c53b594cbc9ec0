/*
 * Removes all temporary cockpits in one transaction, using the DAO's shared delete statement.
 */
package app.cockpit.data;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class DeleteTempCockpitsCallable implements Callable<Unit> {
    public final CockpitDaoImpl dao;

    public DeleteTempCockpitsCallable(CockpitDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public Unit call() {
        SupportSQLiteStatement _stmt = dao.deleteTempStatement.acquire();
        dao.database.beginTransaction();
        Unit _result;
        try {
            _stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            _result = Unit.INSTANCE;
        } catch (Throwable t) {
            dao.database.endTransaction();
            dao.deleteTempStatement.release(_stmt);
            throw t;
        }
        // The success path ends the transaction and releases the statement only after the try
        // block has finished.
        dao.database.endTransaction();
        // release the shared statement
        SharedSQLiteStatement deleteTempStatement = dao.deleteTempStatement;
        deleteTempStatement.release(_stmt);
        return _result;
    }
}
