/*
 * Holds the download dialog's state and requests so they survive view re-creation. The constructor
 * sets state to LoadInfo, and onCleared cancels whichever of the info and update requests were
 * started.
 */
package app.connection.dialog;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.account.network.DbInfo;
import app.repository.Resource;
import app.task.TaskState;
import app.task.queue.TaskHandle;

public class DownloadViewModel extends ViewModel {
    public enum DownloadState {
        LoadInfo,
        Question,
        Updating
    }

    public TaskHandle<Resource<Void>> updateRequest;
    public TaskHandle<DbInfo> infoRequest;
    public DbInfo languageInfo;
    public MutableLiveData<DownloadState> state = new MutableLiveData<>();
    public MutableLiveData<TaskState> message = new MutableLiveData<>();
    /**
     * Stays null until the dialog starts the info request; the dialog checks it so it starts that
     * request only once.
     */
    public String languageCode = null;

    public DownloadViewModel() {
        state.setValue(DownloadState.LoadInfo);
    }

    @Override
    public void onCleared() {
        if (infoRequest != null)
            infoRequest.cancel();
        if (updateRequest != null)
            updateRequest.cancel();
    }
}
