/*
 * Runs the scan again over the dialog's ECU list with false as the middle argument, where
 * ConnectClickListener passes true.
 */
package app.ecu.simulation;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public final ScanCarDialog dialog;

    public RetryClickListener(ScanCarDialog scanCarDialog) {
        this.dialog = scanCarDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.viewModel.startScan(dialog.ecus, false, dialog.logEnabled);
    }
}
