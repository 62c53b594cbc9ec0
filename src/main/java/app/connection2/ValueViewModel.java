package app.connection2;

import app.ecu.param.ParameterItem;
import app.ecu.param.ValueSnapshot;
import app.repository.RepositoryManager;
import app.task.queue.TaskHandle;

import ecu.api.EcuSession;

import eu.veltero.core.ecu.parameters.Value;

import i.p.d0;
import i.p.u;

import java.util.List;

/**
 * Holds parameter items and value state for the ECU session taken at construction.
 */
public class ValueViewModel extends d0 {

	public EcuSession ecuService;
	public u<ValueSnapshot> state = new u<>();
	public List<ParameterItem> items;
	public TaskHandle<Value> valueTask;

	public ValueViewModel() {
		// The session is captured once, so a later session is not seen.
		ecuService = RepositoryManager.getInstance().getEcuRepository();
	}

	@Override
	public void c() {
		if (valueTask != null) {
			valueTask.cancel();
		}
	}
}
