/*
 * Opens the send-logs screen from the close-connection dialog's activity whenever its closeEvent
 * LiveData emits; the emitted value itself is not used.
 */
package app.ecu.simulation;

import androidx.lifecycle.Observer;

import app.connection.ConnectionManager;


import java.util.Objects;

public final class CloseEventObserver implements Observer {
    public final CloseConnectionDialog dialog;

    public CloseEventObserver(CloseConnectionDialog closeConnectionDialog) {
        this.dialog = closeConnectionDialog;
    }

    @Override
    public final void onChanged(Object obj) {
        Void event = (Void) obj;
        Objects.requireNonNull(dialog);
        // requireActivity throws if the dialog is no longer attached when the event arrives.
        ConnectionManager.getInstance().openSendLogs(dialog.requireActivity());
    }
}
