package app.sendlog;

import android.view.View;

import eu.veltero.ui.sendlog.SendLogsFormFragment;

/**
 * "No" button of the question: like cancel, the log is discarded and the screen closes.
 */
public final class SendLogsRetryListener implements View.OnClickListener {
    public final SendLogsFormFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.listener.discardLogAndFinish();
    }


    public SendLogsRetryListener(SendLogsFormFragment fragment) {
        this.fragment = fragment;
    }
}
