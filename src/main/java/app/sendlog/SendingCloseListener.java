package app.sendlog;

import android.view.View;

import eu.veltero.ui.sendlog.SendingLogsFragment;

/**
 * Close button that calls finish on the result of the fragment's getActivity().
 */
public final class SendingCloseListener implements View.OnClickListener {
    public final SendingLogsFragment fragment;

    @Override
    public final void onClick(View view) {
        this.fragment.getActivity().finish();
    }


    public SendingCloseListener(SendingLogsFragment sendingFragment) {
        this.fragment = sendingFragment;
    }
}
