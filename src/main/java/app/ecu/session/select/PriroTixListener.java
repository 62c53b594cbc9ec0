/*
 * Result callback that stores a successful Resource's data as the session's chosen EcuInfo; any
 * other status leaves session.ecu as it was.
 */
package app.ecu.session.select;

import app.repository.Resource;
import app.task.TaskState;
import app.task.queue.TaskQueue;

import eu.veltero.core.ecu.EcuInfo;

public final class PriroTixListener implements TaskQueue.ResultCallback {
	public final PriroTixSession session;

	public PriroTixListener(PriroTixSession session) {
		this.session = session;
	}

	@Override
	public final void onResult(Object t) {
		Resource resource = (Resource) t;
		if (resource.status == TaskState.Status.Success) {
			// The cast requires the task to have produced an EcuInfo as its data.
			EcuInfo ecu = (EcuInfo) resource.data;
			session.ecu = ecu;
		}
	}
}
