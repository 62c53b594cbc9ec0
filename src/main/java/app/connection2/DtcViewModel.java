/*
 * Starts a DTC read from the ECU repository as soon as the view model is built, tracks it through
 * loading flags and a result LiveData, and cancels outstanding task handles when cleared.
 * DtcReadListener receives each read's result.
 */
package app.connection2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import app.repository.Outcome;
import app.repository.RepositoryManager;
import app.task.queue.TaskHandle;

import eu.veltero.core.ecu.parameters.Dtc;

import java.util.List;

public class DtcViewModel extends ViewModel {

    public TaskHandle<Outcome<List<Dtc>>> dtcTask;
    public TaskHandle<Void> clearTask;

    public MutableLiveData<Boolean> isLoaded = new MutableLiveData<>();
    public MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    public MutableLiveData<Outcome<List<Dtc>>> dtcs = new MutableLiveData<>();

    public DtcViewModel() {
        new MutableLiveData<>();
        loadDtcs();
    }

    @Override
    public void onCleared() {
        // Each handle is null-checked because a field stays null until a task is assigned to it.
        if (dtcTask != null) {
            dtcTask.cancel();
        }
        if (clearTask != null) {
            clearTask.cancel();
        }
    }

    /**
     * Each call replaces dtcTask, so onCleared() cancels only the latest read. Every call attaches its own
     * DtcReadListener.
     */
    public void loadDtcs() {
        dtcTask = RepositoryManager.getInstance().getEcuRepository().readDtcs();
        dtcTask.addResultCallback(new DtcReadListener(this));

        // Both flags are reset on every call, so a reload returns the view to the loading state
        // after an earlier read finished.
        isLoading.setValue(true);
        isLoaded.setValue(false);
    }

}
