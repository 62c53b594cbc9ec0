package app.connection2;

import app.ecu.param.ParameterInfo;
import app.ecu.param.ValueSnapshot;
import app.throttle.PausableLiveData;
import app.task.queue.TaskHandle;

import eu.veltero.core.ecu.parameters.Value;

import i.p.d0;
import i.p.u;

import java.util.List;

/**
 * Holds the parameter list and the latest value snapshots, and cancels valueTask when cleared.
 */
public class ParameterViewModel extends d0 {

	public u<Boolean> refreshing = new u<>();
	public u<List<ParameterInfo>> items = new u<>();

	public PausableLiveData<ValueSnapshot> itemCache =
			new PausableLiveData<>();

	public TaskHandle<Value> valueTask;

	@Override
	public void c() {
		if (valueTask != null) {
			valueTask.cancel();
		}
	}
}
