/*
 * Holds the state of a step-by-step vehicle selection. The manufacturer, car and year fields are
 * read by the suppliers, ecu is filled by PriroTixListener, and selectState answers each lookup.
 * CarsSupplier reads manufacturer, YearsSupplier reads car and getEngines reads year, each at call
 * time, so each field must be set before its lookup runs.
 */
package app.ecu.session.select;

import androidx.core.util.Supplier;

import android.content.Context;

import app.task.Task;
import app.task.queue.TaskHandle;
import app.task.queue.TaskQueue;

import ecu.api.EcuMarker;

import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.core.ecu.prirotix.EcuCar;
import eu.veltero.core.ecu.prirotix.PriroTixState;
import eu.veltero.core.ecu.prirotix.EcuYear;

import java.util.List;

public class PriroTixSession implements EcuMarker {
	public Context context;
	public EcuInfo ecu;
	public PriroTixState selectState = new PriroTixState();
	public Manufacturer manufacturer;
	public EcuCar car;
	public EcuYear year;

	public PriroTixSession(Context context) {
		this.context = context;
	}

	public List<EcuInfo> getEngines() {
		List<EcuInfo> engines = selectState.getEngines(year);
		return engines;
	}

	public final <T> TaskHandle<T> schedule(Supplier<T> supplier) {
		final Supplier self = supplier;
		Task task = new Task<T>() {
			@Override
			public T run() {
				T result = (T) self.get();
				return result;
			}
		};
		TaskQueue queue = TaskQueue.getInstance();
		TaskHandle<T> handle = queue.submit(task);
		return handle;
	}

	public boolean hasSelectedEcus() {
		// null is passed as the argument; the result is true when the returned list has at least
		// one entry.
		List<EcuInfo> list = selectState.getSelectedEcus(null);
		int size = list.size();
		boolean result = (size > 0) ? true : false;
		return result;
	}
}
