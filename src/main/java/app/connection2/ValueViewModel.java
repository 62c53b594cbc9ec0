/*
 * Holds the value screen's state: the ECU session, taken from the repository once at construction,
 * a snapshot LiveData, the parameter items and the current value task.
 */
package app.connection2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import app.ecu.param.ParameterItem;
import app.ecu.param.ValueSnapshot;
import app.repository.RepositoryManager;
import app.task.queue.TaskHandle;

import ecu.api.EcuSession;

import eu.veltero.core.ecu.parameters.Value;


import java.util.List;

public class ValueViewModel extends ViewModel {

	public EcuSession ecuService;
	public MutableLiveData<ValueSnapshot> state = new MutableLiveData<>();
	public List<ParameterItem> items;
	public TaskHandle<Value> valueTask;

	public ValueViewModel() {
		ecuService = RepositoryManager.getInstance().getEcuRepository();
	}

	@Override
	public void onCleared() {
		// Cancelling the stored value task stops it from outliving the screen. A null handle means
		// no task was started.
		if (valueTask != null) {
			valueTask.cancel();
		}
	}
}
