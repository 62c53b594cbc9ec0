package app.cockpit.data;

import eu.veltero.cockpit.repositories.database.DbCustomCockpit;

import i.x.d;
import i.x.e;
import i.x.j_2;
import i.x.o_2;
import i.z.a.f.f;

/**
 * Holds the SQL and bindings for the CustomCockpit table.
 */
public final class CockpitDaoImpl implements SavedParameterSource {
    public final j_2 database;
    public final e<DbCustomCockpit> insertAdapter;
    public final d<DbCustomCockpit> updateAdapter;
    public final o_2 deleteByIdStatement;
    public final o_2 deleteTempStatement;

    public CockpitDaoImpl(j_2 __db) {
        this.database = __db;
        this.insertAdapter = new e<DbCustomCockpit>(__db) {
            @Override
            public void e(f stmt, DbCustomCockpit value) {
                // Bind positions 1 to 8 follow the column list in c(). Any change to that list
                // must renumber them.
                stmt.e.bindLong(1, value.getId());
                // isTemp is stored as 1 or 0, and the reads treat any nonzero value as true.
                stmt.e.bindLong(2, value.isTemp() ? 1L : 0L);
                if (value.getName() == null) {
                    stmt.e.bindNull(3);
                } else {
                    stmt.e.bindString(3, value.getName());
                }

                // The list is stored as JSON text in a single column.
                stmt.e.bindString(4, ParameterJsonKt.toJson(value.getParameters()));
                stmt.e.bindLong(5, value.getEcuId());
                stmt.e.bindLong(6, value.getCarId());
                stmt.e.bindLong(7, value.getSystemId());
                stmt.e.bindLong(8, value.getYear());
            }

            @Override
            public String c() {
                // nullif turns an id of 0 into NULL, so callers pass 0 for a cockpit that has no
                // id yet. OR ABORT makes a constraint violation fail the insert.
                return "INSERT OR ABORT INTO `CustomCockpit` (`id`,`isTemp`,`name`,`parameters`,`ecuId`,`carId`,`systemId`,`year`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }
        };
        this.updateAdapter = new d<DbCustomCockpit>(__db) {
            @Override
            public void e(f stmt, DbCustomCockpit value) {
                stmt.e.bindLong(1, value.getId());
                stmt.e.bindLong(2, value.isTemp() ? 1L : 0L);
                if (value.getName() == null) {
                    stmt.e.bindNull(3);
                } else {
                    stmt.e.bindString(3, value.getName());
                }

                stmt.e.bindString(4, ParameterJsonKt.toJson(value.getParameters()));
                stmt.e.bindLong(5, value.getEcuId());
                stmt.e.bindLong(6, value.getCarId());
                stmt.e.bindLong(7, value.getSystemId());
                stmt.e.bindLong(8, value.getYear());
                // Position 9 is the WHERE id and gets the same value as position 1, so the row
                // keeps its id.
                stmt.e.bindLong(9, value.getId());
            }

            @Override
            public String c() {
                return "UPDATE OR ABORT `CustomCockpit` SET `id` = ?,`isTemp` = ?,`name` = ?,`parameters` = ?,`ecuId` = ?,`carId` = ?,`systemId` = ?,`year` = ? WHERE `id` = ?";
            }
        };
        this.deleteByIdStatement = new o_2(__db) {
            @Override
            public String c() {
                String _query = "DELETE FROM CustomCockpit WHERE id=?";
                return _query;
            }
        };
        this.deleteTempStatement = new o_2(__db) {
            @Override
            public String c() {
                // Matches every row whose isTemp is nonzero, which is how the adapters store true.
                String _query = "DELETE FROM CustomCockpit WHERE isTemp";
                return _query;
            }
        };
    }
}
