package app.db.update;

import android.app.Application;

import app.account.network.DbInfo;

import app.core.TextResources;

import app.repository.Resource;

import app.task.TaskState;

import app.task.queue.TaskHandle;

import eu.veltero.core.localization.LocalizedString;

import i.p.a;
import i.p.u;

public class DbUpdateViewModel extends a {

    public enum UpdateState {
        LoadInfo,
        Question,
        Update,
        Msg
    }

    public TaskHandle<DbInfo> infoTask;
    public TaskHandle<Resource<Void>> downloadTask;
    public boolean loading = false;
    public DbInfo dbInfo;
    public u<UpdateState> state = new u<>();
    public u<TaskState> progress = new u<>();
    public u<Boolean> closeEvent = new u<>();
    public u<String> messageTitle = new u<>();
    public u<String> messageBody = new u<>();
    public boolean cancelled = false;

    public DbUpdateViewModel(Application application) {
        super(application);
    }

    /**
     * cancelled is set before the download is cancelled so UpdateFinishedCallback sees it. With no
     * download, closeEvent fires right away.
     */
    @Override
    public void c() {
        if(infoTask != null)
            infoTask.cancel();
        cancelled = true;
        if(downloadTask != null)
            downloadTask.cancel();
        else
            closeEvent.k(true);
    }

    public final void handleInfo(DbInfo info) {
        // dbInfo is stored before Question because StateObserver reads it for the size text. On
        // failure, title and body are set before Msg for the same reason.
        if (info.success) {
            dbInfo = info;
            state.k(DbUpdateViewModel.UpdateState.Question);
        } else {
            messageTitle.k(TextResources.getString(LocalizedString.network_failedConnect));
            messageBody.k(info.error);
            state.k(DbUpdateViewModel.UpdateState.Msg);
        }
    }
}
