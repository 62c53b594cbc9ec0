package app.cockpit.data;

import i.x.o_2;
import i.z.a.f.f;

import java.util.concurrent.Callable;

import m.l_2;

public class DeleteCockpitByIdCallable implements Callable<l_2> {
    public final long id;
    public final CockpitDaoImpl dao;

    public DeleteCockpitByIdCallable(CockpitDaoImpl dao, long id) {
        this.dao = dao;
        this.id = id;
    }

    @Override
    public l_2 call() {
        // The id is bound before the transaction opens.
        f _stmt = dao.deleteByIdStatement.a();
        _stmt.e.bindLong(1, this.id);
        dao.database.c();
        try {
            // Deleting an id that does not exist changes no rows and is not an error.
            _stmt.a();
            dao.database.j();
            return l_2.a;
        } finally {
            dao.database.f();
            // release the shared statement
            o_2 deleteByIdStatement = dao.deleteByIdStatement;
            // The release sits in finally, so it happens after f() on both success and failure.
            if (_stmt == deleteByIdStatement.c) {
                deleteByIdStatement.a_4.set(false);
            }
        }
    }
}
