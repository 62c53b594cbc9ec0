/*
 * Holds the DTC list dialog it closes; DtcListDialog sets it on its okButton when it builds its
 * view.
 */
package app.ecu.simulation;

import android.view.View;

/**
 * Runs dismiss() on the DTC list dialog.
 */
public final class DismissDialogClickListener implements View.OnClickListener {
    public final DtcListDialog dialog;

    public DismissDialogClickListener(DtcListDialog dtcListDialog) {
        this.dialog = dtcListDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
