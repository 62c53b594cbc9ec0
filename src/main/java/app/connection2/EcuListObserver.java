/*
 * Hands the listed ECUs to EcuListViewModel.ecuList, then clears its loading flag. The list is set
 * first, so observers get the data before loading ends.
 */
package app.connection2;

import app.task.queue.TaskQueue;

import java.util.List;

public final class EcuListObserver implements TaskQueue.ResultCallback {

	public final EcuListViewModel owner;

	public EcuListObserver(EcuListViewModel owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(Object o) {
		List r = (List) o;
		owner.ecuList.setValue(r);
		owner.loading.setValue(false);
	}
}
