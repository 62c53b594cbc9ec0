/*
 * Deletes one CustomCockpit row by id inside its own transaction, borrowing the DAO's shared
 * delete statement.
 */
package app.cockpit.data;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class DeleteCockpitByIdCallable implements Callable<Unit> {
    public final long id;
    public final CockpitDaoImpl dao;

    public DeleteCockpitByIdCallable(CockpitDaoImpl dao, long id) {
        this.dao = dao;
        this.id = id;
    }

    @Override
    public Unit call() {
        SupportSQLiteStatement _stmt = dao.deleteByIdStatement.acquire();
        // The id is bound before the transaction starts, and because the statement is reused, each
        // call has to bind it again.
        _stmt.bindLong(1, this.id);
        dao.database.beginTransaction();
        try {
            // A missing id deletes zero rows and still ends as a successful transaction that
            // returns Unit.
            _stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
            // release the shared statement
            SharedSQLiteStatement deleteByIdStatement = dao.deleteByIdStatement;
            // The release sits in finally, so it happens after endTransaction() on both success and failure.
            deleteByIdStatement.release(_stmt);
        }
    }
}
