/*
 * Bound by CloseConnectionDialog to its view model's isReady LiveData. Null and FALSE values leave
 * the dialog showing, so it closes on the first TRUE.
 */
package app.ecu.simulation;


import androidx.lifecycle.Observer;
import java.util.Objects;

/**
 * Runs dismiss() on the dialog only for TRUE.
 */
public final class DismissDialogObserver implements Observer {
    public final CloseConnectionDialog dialog;

    public DismissDialogObserver(CloseConnectionDialog closeConnectionDialog) {
        this.dialog = closeConnectionDialog;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean bool = (Boolean) obj;
        Objects.requireNonNull(dialog);
        // The explicit null check keeps a null value from throwing during unboxing.
        if (bool != null && bool.booleanValue()) {
            dialog.dismiss();
        }
    }
}
