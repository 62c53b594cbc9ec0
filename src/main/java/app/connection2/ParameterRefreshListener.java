package app.connection2;

import app.task.queue.TaskQueue;

/**
 * When the refresh task finishes, sets valuesLoaded to true.
 */
public final class ParameterRefreshListener implements TaskQueue.FinishCallback {

	public final ParameterViewModel owner;

	public ParameterRefreshListener(ParameterViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onFinish() {
		owner.valuesLoaded.setValue(true);
	}
}
