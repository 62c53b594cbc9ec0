package app.cockpit.data;

import eu.veltero.cockpit.repositories.database.DbCustomCockpit;

import i.x.e;
import i.z.a.f.f;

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
        // Only the success path reaches j(). f() runs on every path.
        dao.database.c();
        try {
            e<DbCustomCockpit> insertAdapter = dao.insertAdapter;
            f _stmt = insertAdapter.a();
            long _result;
            try {
                // On failure the statement goes to d and skips the release below, and then the
                // exception propagates.
                insertAdapter.e(_stmt, this.item);
                // executeInsert returns the new row id, or -1 on error.
                _result = _stmt.f.executeInsert();
            } catch (Throwable t) {
                insertAdapter.d(_stmt);
                throw t;
            }
            // release the shared statement
            if (_stmt == insertAdapter.c) {
                insertAdapter.a_4.set(false);
            }
            dao.database.j();
            return _result;
        } finally {
            dao.database.f();
        }
    }
}
