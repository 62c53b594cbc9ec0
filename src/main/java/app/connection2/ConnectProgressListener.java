/*
 * Receives each progress result of the ECU connect step, logs its status and message, and pushes
 * it as a TaskState into the owning ConnectViewModel's connectState.
 */
package app.connection2;

import app.repository.Resource;
import app.task.queue.TaskQueue;

import eu.veltero.logger.Logger;

public final class ConnectProgressListener implements TaskQueue.ResultCallback {

	public final ConnectViewModel owner;

	public ConnectProgressListener(ConnectViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(Object o) {
		// The cast assumes the connect step delivers a Resource; any other result type throws
		// ClassCastException.
		Resource r = (Resource) o;
		Logger.addLog(Logger.Tag.App, "Connect progress(" + r.status + "): " + r.message);
		owner.connectState.setValue(r.toState());
	}
}
