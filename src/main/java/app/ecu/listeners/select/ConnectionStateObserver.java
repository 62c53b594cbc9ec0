package app.ecu.listeners.select;

import app.task.TaskState;

import androidx.lifecycle.Observer;

/**
 * Maps find-engine task states to the progress text, or to the failure (onFilterChanged shows the
 * failure page) or success (onClose ends the selection with the found engine) callbacks.
 */
public final class ConnectionStateObserver implements Observer {

	public final FindEngineFragment viewModel;

	public ConnectionStateObserver(FindEngineFragment viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public final void onChanged(Object o) {
		TaskState s = (TaskState) o;

		// InProgress only updates the text. Any status other than these three is ignored.
		if (s.status == TaskState.Status.InProgress) {
			viewModel.progressText.setText(s.message);
		} else if (s.status == TaskState.Status.Failed) {
			viewModel.listener.onFilterChanged(s.message);
		} else if (s.status == TaskState.Status.Success) {
			viewModel.listener.onClose();
		}
	}
}
