package app.sendlog;

import android.view.View;

import eu.veltero.ui.sendlog.SendLogsFormFragment;

/**
 * Retry button on the form. It calls the same listener send as the send button.
 */
public final class SendLogsRetryListener implements View.OnClickListener {
    public final SendLogsFormFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.listener.send();
    }


    public SendLogsRetryListener(SendLogsFormFragment fragment) {
        this.fragment = fragment;
    }
}
