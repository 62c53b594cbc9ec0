/*
 * Sends logs as soon as it is constructed: it records the start time, shows a localized
 * in-progress status, starts the task from localStorage.disconnect() and attaches
 * SendLogsCallback. That callback reads startTime to keep the status up for at least a second.
 * onCleared cancels the task.
 */
package app.connection2;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.core.TextResources;
import app.repository.RepositoryManager;
import app.repository.Resource;
import app.task.TaskState;
import app.task.queue.TaskHandle;

import eu.veltero.core.localization.LocalizedString;

public class SendLogsViewModel extends AndroidViewModel {

    public TaskHandle<Resource<Void>> sendTask;
    public MutableLiveData<TaskState> status = new MutableLiveData<>();
    public long startTime = 0;

    public SendLogsViewModel(Application application) {
        super(application);
        // Sending starts during construction, so sendTask is set before onCleared() can dereference it.
        startSending();
    }

    @Override
    public void onCleared() {
        sendTask.cancel();
    }

    public final void startSending() {
        startTime = System.currentTimeMillis();
        // Set before the task starts so the UI shows progress even before the first result
        // arrives.
        status.setValue(new TaskState(TaskState.Status.InProgress, TextResources.getString(LocalizedString.sendLogs_sendingLogs)));

        sendTask = RepositoryManager.getInstance().localStorage.disconnect();
        sendTask.addResultCallback(new SendLogsCallback(this));
    }

}
