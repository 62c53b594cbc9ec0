/*
 * Publishes a trouble-code read outcome to DtcViewModel and updates its two loading flags.
 */
package app.connection2;

import app.repository.Outcome;
import app.task.queue.TaskQueue;

import eu.veltero.logger.Logger;

import java.util.List;

public final class DtcReadListener implements TaskQueue.ResultCallback {

	public final DtcViewModel owner;

	public DtcReadListener(DtcViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(Object o) {
		Outcome r = (Outcome) o;
		Logger.addLog(Logger.Tag.Debug, "On dtc read result");
		owner.dtcs.setValue(r);

		// isLoaded is true only for a successful read with at least one code. An empty list and a
		// failed read both give false.
		if (r.success) {
			owner.isLoaded.setValue(((List) r.value).size() > 0);
		} else {
			owner.isLoaded.setValue(false);
		}

		// isLoading is cleared on every result, success or failure.
		owner.isLoading.setValue(false);
	}
}
