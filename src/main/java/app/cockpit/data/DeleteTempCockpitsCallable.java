package app.cockpit.data;

import i.x.o_2;
import i.z.a.f.f;

import java.util.concurrent.Callable;

import m.l_2;

public class DeleteTempCockpitsCallable implements Callable<l_2> {
    public final CockpitDaoImpl dao;

    public DeleteTempCockpitsCallable(CockpitDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public l_2 call() {
        // This statement has nothing to bind.
        f _stmt = dao.deleteTempStatement.a();
        dao.database.c();
        l_2 _result;
        try {
            _stmt.a();
            dao.database.j();
            _result = l_2.a;
        } catch (Throwable t) {
            dao.database.f();
            dao.deleteTempStatement.d(_stmt);
            throw t;
        }
        // Only the success path reaches this point. The catch above rethrows.
        dao.database.f();
        // release the shared statement
        o_2 deleteTempStatement = dao.deleteTempStatement;
        if (_stmt == deleteTempStatement.c) {
            deleteTempStatement.a_4.set(false);
        }
        return _result;
    }
}
