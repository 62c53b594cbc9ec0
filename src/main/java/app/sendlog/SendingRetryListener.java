/*
 * Restarts sending through the fragment's view model when retry is clicked, but only once the
 * previous send task is done. A click while the task still runs throws a RuntimeException instead
 * of starting a second send.
 */
package app.sendlog;

import android.view.View;

import app.connection2.SendLogsViewModel;

import eu.veltero.ui.sendlog.SendingLogsFragment;

public final class SendingRetryListener implements View.OnClickListener {
    public final SendingLogsFragment fragment;

    @Override
    public final void onClick(View view) {
        SendLogsViewModel sendLogsViewModel = this.fragment.viewModel;
        if (sendLogsViewModel.sendTask.isDone()) {
            sendLogsViewModel.startSending();
            return;
        }
        throw new RuntimeException("Cannot try again, when send task is not finished yet");
    }


    public SendingRetryListener(SendingLogsFragment sendingFragment) {
        this.fragment = sendingFragment;
    }
}
