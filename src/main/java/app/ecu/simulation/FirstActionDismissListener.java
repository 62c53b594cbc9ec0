package app.ecu.simulation;

import android.view.View;

/**
 * Notifies the first action, then runs dismiss().
 */
public final class FirstActionDismissListener implements View.OnClickListener {
    public final AssignDialog dialog;

    public FirstActionDismissListener(AssignDialog assignDialog) {
        this.dialog = assignDialog;
    }

    @Override
    public final void onClick(View view) {
        // The listener must be set; a null listener throws before dismiss() runs.
        dialog.listener.onConfirmed();
        dialog.dismiss();
    }
}
