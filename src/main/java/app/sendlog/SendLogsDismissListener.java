package app.sendlog;

import android.view.View;

import eu.veltero.ui.sendlog.SendLogsFormFragment;

/**
 * "Yes" button of the question: forwards the click to the listener, which starts sending.
 */
public final class SendLogsDismissListener implements View.OnClickListener {
    public final SendLogsFormFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.listener.startSendingLogs();
    }


    public SendLogsDismissListener(SendLogsFormFragment fragment) {
        this.fragment = fragment;
    }
}
