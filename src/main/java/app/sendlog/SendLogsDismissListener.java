package app.sendlog;

import android.view.View;

import eu.veltero.ui.sendlog.SendLogsFormFragment;

/**
 * Dismiss button that only forwards the click to the fragment listener's dismiss.
 */
public final class SendLogsDismissListener implements View.OnClickListener {
    public final SendLogsFormFragment fragment;

    @Override
    public final void onClick(View view) {
        fragment.listener.dismiss();
    }


    public SendLogsDismissListener(SendLogsFormFragment fragment) {
        this.fragment = fragment;
    }
}
