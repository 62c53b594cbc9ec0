/*
 * Bound to the scan dialog's save-and-close button. It passes the scan result to the dialog's
 * listener only when ScanStateObserver stored one on success.
 */
package app.ecu.simulation;

import android.view.View;

import app.connection.ConnectionManager;
import app.task.ConnectScanTask;

/**
 * Hands over the scan result, opens send-logs if a log exists, then dismisses the dialog.
 */
public final class SaveAndCloseClickListener implements View.OnClickListener {
    public final ScanCarDialog dialog;

    public SaveAndCloseClickListener(ScanCarDialog scanCarDialog) {
        this.dialog = scanCarDialog;
    }

    @Override
    public final void onClick(View view) {
        ConnectScanTask.ScanResult scanResult = dialog.scanResult;
        // scanResult stays null until a scan succeeds, so a failed or unfinished scan skips the
        // listener.
        if (scanResult != null) {
            dialog.listener.onResult(scanResult);
        }
        if (ConnectionManager.getInstance().hasLog()) {
            ConnectionManager.getInstance().openSendLogs(dialog.requireActivity());
        }
        // Runs whether or not a result or log existed.
        dialog.dismiss();
    }
}
