package app.ecu.simulation;

import android.view.View;

/**
 * Reports cancellation when a listener is set, then runs dismiss() either way.
 */
public final class StopCallbackDismissListener implements View.OnClickListener {
    public final MessageBoxDialog dialog;

    public StopCallbackDismissListener(MessageBoxDialog messageBoxDialog) {
        this.dialog = messageBoxDialog;
    }

    @Override
    public final void onClick(View view) {
        MessageBoxDialog.MessageBoxListener messageBoxListener = dialog.listener;
        if (messageBoxListener != null) {
            messageBoxListener.onCancelled();
        }
        // Runs even when no listener is set.
        dialog.dismiss();
    }
}
