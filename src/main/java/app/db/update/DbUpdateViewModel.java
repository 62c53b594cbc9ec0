/*
 * Keeps the update dialog's flow across view recreation: the current UpdateState, task progress,
 * message texts, a close event and the handles of the info and download tasks. The dialog and its
 * listeners write these fields, and the dialog's observers react to the LiveData. handleInfo turns
 * the loaded info into the Question or Msg state.
 */
package app.db.update;

import android.app.Application;

import app.account.network.DbInfo;

import app.core.TextResources;

import app.repository.Resource;

import app.task.TaskState;

import app.task.queue.TaskHandle;

import eu.veltero.core.localization.LocalizedString;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class DbUpdateViewModel extends AndroidViewModel {

    /**
     * The dialog moves from LoadInfo to Question, then to Update while downloading, and ends in
     * Msg. A failed info load goes straight from LoadInfo to Msg.
     */
    public enum UpdateState {
        LoadInfo,
        Question,
        Update,
        Msg
    }

    public TaskHandle<DbInfo> infoTask;
    public TaskHandle<Resource<Void>> downloadTask;
    /**
     * Set by the dialog when info loading starts, so a recreated view does not start it again.
     */
    public boolean loading = false;
    public DbInfo dbInfo;
    public MutableLiveData<UpdateState> state = new MutableLiveData<>();
    public MutableLiveData<TaskState> progress = new MutableLiveData<>();
    public MutableLiveData<Boolean> closeEvent = new MutableLiveData<>();
    public MutableLiveData<String> messageTitle = new MutableLiveData<>();
    public MutableLiveData<String> messageBody = new MutableLiveData<>();
    /**
     * Read by UpdateFinishedCallback to close the dialog once a cancelled download finishes.
     */
    public boolean cancelled = false;

    public DbUpdateViewModel(Application application) {
        super(application);
    }

    @Override
    public void onCleared() {
        if(infoTask != null)
            infoTask.cancel();
        cancelled = true;
        // With a download running, closing waits until UpdateFinishedCallback sees the cancelled
        // flag. Without one, the close event is set at once.
        if(downloadTask != null)
            downloadTask.cancel();
        else
            closeEvent.setValue(true);
    }

    public final void handleInfo(DbInfo info) {
        // On success the info is kept so StateObserver can show its version and size; on failure
        // info.error becomes the message body.
        if (info.success) {
            dbInfo = info;
            state.setValue(DbUpdateViewModel.UpdateState.Question);
        } else {
            messageTitle.setValue(TextResources.getString(LocalizedString.network_failedConnect));
            messageBody.setValue(info.error);
            state.setValue(DbUpdateViewModel.UpdateState.Msg);
        }
    }
}
