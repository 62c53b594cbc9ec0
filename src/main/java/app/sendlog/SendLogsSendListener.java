package app.sendlog;

import android.view.View;

import eu.veltero.ui.sendlog.SendLogsFormFragment;

/**
 * Send button that only forwards the click to the fragment listener's send.
 */
public final class SendLogsSendListener implements View.OnClickListener {
    public final SendLogsFormFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.listener.send();
    }


    public SendLogsSendListener(SendLogsFormFragment fragment) {
        this.fragment = fragment;
    }
}
