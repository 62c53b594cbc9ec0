package app.cockpit.data;

import eu.veltero.cockpit.repositories.database.DbCustomCockpit;

import androidx.room.EntityInsertionAdapter;

import java.util.concurrent.Callable;

public class InsertCockpitCallable implements Callable<Long> {
    public final CockpitDaoImpl dao;
    public final DbCustomCockpit item;


    public InsertCockpitCallable(CockpitDaoImpl dao, DbCustomCockpit item) {
        this.dao = dao;
        this.item = item;
    }

    @Override
    public Long call() {
        // Only the success path reaches setTransactionSuccessful(). endTransaction() runs on
        // every path.
        dao.database.beginTransaction();
        try {
            EntityInsertionAdapter<DbCustomCockpit> insertAdapter = dao.insertAdapter;
            // Binds the item to the shared statement and releases it again, also on failure.
            // executeInsert returns the new row id, or -1 on error.
            long _result = insertAdapter.insertAndReturnId(this.item);
            dao.database.setTransactionSuccessful();
            return _result;
        } finally {
            dao.database.endTransaction();
        }
    }
}
