package app.connection2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import app.repository.Outcome;
import app.repository.RepositoryManager;
import app.task.queue.TaskHandle;

import eu.veltero.core.ecu.features.Action;
import eu.veltero.core.ecu.features.Feature;
import eu.veltero.core.ecu.parameters.Value;
import eu.veltero.logger.Logger;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds one Feature's UI state and its tasks. runFeatureRead asks the ECU repository to read the
 * feature's values and routes the result to FeatureReadCallback. feature must be set before
 * runFeatureRead, which dereferences it without a null check. onCleared cancels the read and
 * message box tasks.
 */
public class FeatureViewModel extends ViewModel {

	public MutableLiveData<List<Value>> values = new MutableLiveData<>();
	public MutableLiveData<Feature.MessageBoxResult> messageBoxResult = new MutableLiveData<>();
	public MutableLiveData<Boolean> loadingFlag = new MutableLiveData<>();
	public MutableLiveData<Boolean> featureBusy = new MutableLiveData<>();
	public MutableLiveData<String> featureMessage = new MutableLiveData<>();

	public Feature feature;

	public TaskHandle<Outcome<List<Value>>> readTask;
	public TaskHandle<Outcome<Feature.MessageBoxResult>> messageBoxTask;

	public FeatureViewModel() {
		new ArrayList<>();
		feature = null;
		readTask = null;
		messageBoxTask = null;
	}

	@Override
	public void onCleared() {
		if (readTask != null) {
			readTask.cancel();
		}

		if (messageBoxTask != null) {
			messageBoxTask.cancel();
		}
	}

	public final void runFeatureRead() {
		// Only reads marked ExecuteInBackground are started here. For any other wait type the call
		// does nothing and readTask stays as it was.
		if (feature.getReadDef().getIsLong() == Action.WaitDialogType.ExecuteInBackground) {
			Logger.addLog(Logger.Tag.App, "Run feature read");
			// The earlier read is cancelled before its handle is overwritten, because onCleared
			// can cancel only the handle that is still stored.
			if (readTask != null) {
				readTask.cancel();
			}
			// The read is given an empty value list, and its outcome is delivered to
			// FeatureReadCallback.
			readTask = RepositoryManager.getInstance().getEcuRepository().readFeatureValues(feature, Collections.emptyList());
			readTask.addResultCallback(new FeatureReadCallback(this));
		}
	}
}
