package app.cockpit.data;

import eu.veltero.cockpit.repositories.database.DbCustomCockpit;

import i.x.d;
import i.z.a.f.f;

import java.util.concurrent.Callable;

import m.l_2;

public class UpdateCockpitCallable implements Callable<l_2> {
    public final DbCustomCockpit item;
    public final CockpitDaoImpl dao;

    public UpdateCockpitCallable(CockpitDaoImpl dao, DbCustomCockpit item) {
        this.dao = dao;
        this.item = item;
    }

    @Override
    public l_2 call() {
        // Only the success path reaches j(). f() runs on every path.
        dao.database.c();
        try {
            d<DbCustomCockpit> updateAdapter = dao.updateAdapter;
            f _stmt = updateAdapter.a();
            try {
                // On failure the statement goes to d instead of the release below.
                updateAdapter.e(_stmt, this.item);
                _stmt.a();
            } catch (Throwable t) {
                updateAdapter.d(_stmt);
                throw t;
            }
            // release the shared statement
            if (_stmt == updateAdapter.c) {
                updateAdapter.a_4.set(false);
            }
            dao.database.j();
            // The number of updated rows is not returned.
            return l_2.a;
        } finally {
            dao.database.f();
        }
    }
}
