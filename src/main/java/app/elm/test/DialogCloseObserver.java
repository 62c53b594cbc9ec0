package app.elm.test;

import i.l.b.c;

import i.p.v;

import java.util.Objects;

public final class DialogCloseObserver implements v {
    public final Elm327TestDialog dialog;

    @Override
    public final void a(Object o) {
        c fragment = dialog;
        Boolean closed = (Boolean) o;
        Objects.requireNonNull(fragment);
        if (closed != null && closed) {
            fragment.s1(false, false);
        }
    }

    public DialogCloseObserver(Elm327TestDialog dialog) {
        this.dialog = dialog;
    }
}
