package app.ecu.simulation;

import android.view.View;

/**
 * Notifies the second action, then runs dismiss().
 */
public final class SecondActionDismissListener implements View.OnClickListener {
    public final AssignDialog dialog;

    public SecondActionDismissListener(AssignDialog assignDialog) {
        this.dialog = assignDialog;
    }

    @Override
    public final void onClick(View view) {
        // The listener must be set; a null listener throws before dismiss() runs.
        dialog.listener.onCancelled();
        dialog.dismiss();
    }
}
