/*
 * Handles the result of the keep-alive task that EcuConnection.watchConnection submits. A failed
 * Outcome counts as a lost link and goes to the connection's current listener. If no listener is
 * set, the loss is stored in connectionLost so that setListener can deliver it later.
 */
package app.ecu.session.select;

import app.repository.Outcome;
import app.task.queue.TaskQueue;

import eu.veltero.logger.Logger;

public final class ConnectionLostListener implements TaskQueue.ResultCallback {
	public final EcuConnection owner;

	public ConnectionLostListener(EcuConnection owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(Object t) {
		Outcome outcome = (Outcome) t;
		if (!outcome.success) {
			if (owner.connectionLostListener != null) {
				Logger.Tag tag = Logger.Tag.Ecu;
				Logger.addLog(tag, "onConnectionLost - ok");
				owner.connectionLostListener.onChanged();
			} else {
				Logger.Tag tag = Logger.Tag.Ecu;
				Logger.addLog(tag, "onConnectionLost - unhandled");
				owner.connectionLost = true;
			}
		}
	}
}
