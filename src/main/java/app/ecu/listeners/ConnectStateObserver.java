/*
 * Routes each emitted connection task state to the connect fragment. Success and failure go to the
 * fragment's listener, and in-progress states only update the progress text; any other status is
 * ignored.
 */
package app.ecu.listeners;

import androidx.lifecycle.Observer;

import app.task.TaskState;
import eu.veltero.ui.ecu.fragments.EcuConnectFragment;

public final class ConnectStateObserver implements Observer {
    public final EcuConnectFragment fragment;

    public ConnectStateObserver(EcuConnectFragment ecuConnectFragment) {
        this.fragment = ecuConnectFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The cast assumes the observed value is a TaskState, and a null value throws on reading
        // status.
        TaskState state = (TaskState) obj;
        TaskState.Status status = state.status;
        if (status == TaskState.Status.Success) {
            // EcuFragment.onConnectSuccess puts the connected car into the cars history.
            fragment.listener.onConnectSuccess();
        } else if (status == TaskState.Status.Failed) {
            fragment.listener.onConnectFailed(state.message);
        } else if (status == TaskState.Status.InProgress) {
            fragment.progressTextView.setText(state.message);
        }
    }
}
