package app.ecu.simulation;

import i.p.v;

import java.util.Objects;

/**
 * Runs s1(false, false) on the dialog only for TRUE.
 */
public final class DismissDialogObserver implements v {
    public final CloseConnectionDialog dialog;

    public DismissDialogObserver(CloseConnectionDialog closeConnectionDialog) {
        this.dialog = closeConnectionDialog;
    }

    @Override
    public final void a(Object obj) {
        i.l.b.c dialogFragment = this.dialog;
        Boolean bool = (Boolean) obj;
        Objects.requireNonNull(dialogFragment);
        // Null and FALSE leave the dialog open.
        if (bool != null && bool.booleanValue()) {
            dialogFragment.s1(false, false);
        }
    }
}
