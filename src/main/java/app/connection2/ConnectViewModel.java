/*
 * Connects to a chosen ECU in two chained tasks. createConnection starts the interface status
 * task, and its CreateConnectionListener then starts the ECU connect step, whose
 * ConnectProgressListener feeds connectState. Callers must set ecu and ecuIndex before
 * createConnection, since the listener reads them when the status result arrives. onCleared
 * cancels whichever of the two handles is stored.
 */
package app.connection2;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.core.TextResources;
import app.repository.RepositoryManager;
import app.repository.Resource;
import app.task.ConnectionJob;
import app.task.TaskState;
import app.task.queue.TaskHandle;

import ecu.api.EcuConnector;

import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;


public class ConnectViewModel extends AndroidViewModel {

	public EcuInfo ecu;
	public int ecuIndex;

	public final EcuConnector connectionFactory;

	public TaskHandle<ConnectionJob> getStatusTask = null;
	public TaskHandle<? extends Resource<?>> connectStep = null;

	public final MutableLiveData<TaskState> connectState = new MutableLiveData<>();
	public final MutableLiveData<Boolean> busy = new MutableLiveData<>();
	public final MutableLiveData<Boolean> awaitingUserDecision = new MutableLiveData<>();

	public ConnectViewModel(Application app) {
		super(app);
		connectionFactory = RepositoryManager.getInstance().getConnection();
	}

	@Override
	public void onCleared() {
		// Either handle may still be null if the screen closes before its stage started, so each
		// is checked on its own.
		if (connectStep != null) {
			connectStep.cancel();
		}

		if (getStatusTask != null) {
			getStatusTask.cancel();
		}
	}

	public final void createConnection(boolean override) {
		Logger.addLog(Logger.Tag.App, "createConnection...");
		// InProgress with progress 0 is published before the status task starts, so observers show
		// the connecting text at once.
		connectState.setValue(new TaskState(
				TaskState.Status.InProgress,
				TextResources.getString(LocalizedString.connectTask_connectingWithInterface),
				0f
		));
		// A second call overwrites getStatusTask, so onCleared can reach only the newest status
		// task.
		getStatusTask = connectionFactory.getStatus(override);
		getStatusTask.addResultCallback(new CreateConnectionListener(this));
	}
}
