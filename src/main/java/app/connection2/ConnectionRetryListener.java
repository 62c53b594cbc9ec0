/*
 * Marks the owning ReadinessViewModel ready on any result, without looking at the result value.
 */
package app.connection2;

import app.task.queue.TaskQueue;

public final class ConnectionRetryListener implements TaskQueue.ResultCallback {

	public final ReadinessViewModel owner;

	public ConnectionRetryListener(ReadinessViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(Object o) {
		owner.markReady();
	}
}
