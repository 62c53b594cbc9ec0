/*
 * Starts a scan of the dialog's ECU list with true as the middle argument; RetryClickListener
 * passes false instead.
 */
package app.ecu.simulation;

import android.view.View;

public final class ConnectClickListener implements View.OnClickListener {
    public final ScanCarDialog dialog;

    public ConnectClickListener(ScanCarDialog scanCarDialog) {
        this.dialog = scanCarDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.viewModel.startScan(dialog.ecus, true, dialog.logEnabled);
    }
}
