package app.sendlog;

import android.view.View;

import eu.veltero.ui.sendlog.SendLogsFormFragment;

/**
 * Cancel button of the form: the log is discarded and the screen closes.
 */
public final class SendLogsSendListener implements View.OnClickListener {
    public final SendLogsFormFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.listener.discardLogAndFinish();
    }


    public SendLogsSendListener(SendLogsFormFragment fragment) {
        this.fragment = fragment;
    }
}
