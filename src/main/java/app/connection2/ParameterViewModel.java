/*
 * Holds the parameter screen's state: the parameter list, a loaded flag that
 * ParameterRefreshListener sets when a refresh finishes, a pausable snapshot cache, and the
 * current value task.
 */
package app.connection2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import app.ecu.param.ParameterInfo;
import app.ecu.param.ValueSnapshot;
import app.throttle.PausableLiveData;
import app.task.queue.TaskHandle;

import eu.veltero.core.ecu.parameters.Value;


import java.util.List;

public class ParameterViewModel extends ViewModel {

	public MutableLiveData<Boolean> valuesLoaded = new MutableLiveData<>();
	public MutableLiveData<List<ParameterInfo>> items = new MutableLiveData<>();

	public PausableLiveData<ValueSnapshot> itemCache =
			new PausableLiveData<>();

	public TaskHandle<Value> valueTask;

	@Override
	public void onCleared() {
		// Only the handle stored at clear time is cancelled, so a task that was replaced earlier
		// is not reached.
		if (valueTask != null) {
			valueTask.cancel();
		}
	}
}
