package app.ecu.listeners.select;

import app.task.TaskState;

import i.p.v;

/**
 * Maps task states to the progress text, or to the failure or success callbacks.
 */
public final class ConnectionStateObserver implements v {

	public final FindEngineFragment viewModel;

	public ConnectionStateObserver(FindEngineFragment viewModel) {
		this.viewModel = viewModel;
	}

	@Override
	public final void a(Object o) {
		TaskState s = (TaskState) o;

		// InProgress only updates the text. Any status other than these three is ignored.
		if (s.status == TaskState.Status.InProgress) {
			viewModel.progressText.setText(s.message);
		} else if (s.status == TaskState.Status.Failed) {
			viewModel.listener.onConnectionFailed(s.message);
		} else if (s.status == TaskState.Status.Success) {
			viewModel.listener.onConnected();
		}
	}
}
