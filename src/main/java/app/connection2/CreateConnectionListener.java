/*
 * Handles the interface status result requested by ConnectViewModel.createConnection and takes one
 * of three branches: on success it starts the ECU connect step, on a retained connection it waits
 * for the user, otherwise it publishes a failed state.
 */
package app.connection2;

import app.task.ConnectionJob;
import app.task.TaskState;
import app.task.queue.TaskQueue;

import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.logger.Logger;
import eu.veltero.obdcon.Connection;

public final class CreateConnectionListener implements TaskQueue.ResultCallback {

	public final ConnectViewModel owner;

	public CreateConnectionListener(ConnectViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(Object o) {
		ConnectionJob job = (ConnectionJob) o;
		// On success, ecu and ecuIndex are read from the owner at this point, so they must already
		// be set.
		if (job.success) {
			Logger.addLog(Logger.Tag.App, "CreateConnectionResult succeed");

			final Connection c = job.value;
			final EcuInfo ecu = owner.ecu;

			int ecuIndex = owner.ecuIndex;

			// connectStep replaces any earlier handle, and onCleared() cancels the one stored here.
			owner.connectStep = owner.connectionFactory.connectEcu(c, ecu, ecuIndex);
			owner.connectStep.addResultCallback(new ConnectProgressListener(owner));
		} else if (job.retainConnection) {
			Logger.addLog(Logger.Tag.App, "Interface not activated, not assigned, waiting for user decision");
			owner.awaitingUserDecision.setValue(true);
		} else {
			Logger.addLog(Logger.Tag.App, "CreateConnectionResult failed");
			owner.connectState.setValue(TaskState.failed(job.message));
		}
	}
}
