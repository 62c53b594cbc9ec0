package app.cockpit.data;

import eu.veltero.cockpit.repositories.database.DbCustomCockpit;

import androidx.room.EntityDeletionOrUpdateAdapter;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class UpdateCockpitCallable implements Callable<Unit> {
    public final DbCustomCockpit item;
    public final CockpitDaoImpl dao;

    public UpdateCockpitCallable(CockpitDaoImpl dao, DbCustomCockpit item) {
        this.dao = dao;
        this.item = item;
    }

    @Override
    public Unit call() {
        // Only the success path reaches setTransactionSuccessful(). endTransaction() runs on
        // every path.
        dao.database.beginTransaction();
        try {
            EntityDeletionOrUpdateAdapter<DbCustomCockpit> updateAdapter = dao.updateAdapter;
            // Binds the item to the shared statement and releases it again, also on failure.
            updateAdapter.handle(this.item);
            dao.database.setTransactionSuccessful();
            // The number of updated rows is not returned.
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
