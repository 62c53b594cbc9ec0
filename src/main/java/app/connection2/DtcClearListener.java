/*
 * Reloads the owning DtcViewModel's trouble codes when the clear task finishes. The finish
 * callback carries no result, so every finish triggers a reload.
 */
package app.connection2;

import app.task.queue.TaskQueue;

import eu.veltero.logger.Logger;

public final class DtcClearListener implements TaskQueue.FinishCallback {

	public final DtcViewModel owner;

	public DtcClearListener(DtcViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onFinish() {
		Logger.addLog(Logger.Tag.Debug, "On dtc clear result");
		owner.loadDtcs();
	}
}
