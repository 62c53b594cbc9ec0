package app.db.update;

import i.l.b.c;

import i.p.v;

public final class CloseObserver implements v {
    public final DbUpdateDialog dialog;

    @Override
    public final void a(Object o) {
        c fragment = dialog;
        Boolean closed = (Boolean) o;
        fragment.s1(false, false);
    }

    public CloseObserver(DbUpdateDialog dialog) {
        this.dialog = dialog;
    }
}
