package app.ecu.simulation;


import androidx.fragment.app.DialogFragment;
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
        DialogFragment dialogFragment = this.dialog;
        Boolean bool = (Boolean) obj;
        Objects.requireNonNull(dialogFragment);
        // Null and FALSE leave the dialog open.
        if (bool != null && bool.booleanValue()) {
            dialogFragment.dismiss();
        }
    }
}
