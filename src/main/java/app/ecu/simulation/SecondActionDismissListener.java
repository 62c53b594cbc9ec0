package app.ecu.simulation;

import android.view.View;

/**
 * Notifies the second action, then runs s1(false, false).
 */
public final class SecondActionDismissListener implements View.OnClickListener {
    public final AssignDialog dialog;

    public SecondActionDismissListener(AssignDialog assignDialog) {
        this.dialog = assignDialog;
    }

    @Override
    public final void onClick(View view) {
        AssignDialog assignDialog = this.dialog;
        // The listener must be set; a null listener throws before s1 runs.
        assignDialog.listener.onSecondAction();
        assignDialog.s1(false, false);
    }
}
