/*
 * Handles the outcome of a language-database connect task for DownloadViewModel. A successful
 * DbInfo is kept in languageInfo and the state moves to Question, while a failure posts a Failed
 * TaskState to message.
 */
package app.connection.dialog;

import app.account.network.DbInfo;
import app.core.TextResources;
import app.task.TaskState;
import app.task.queue.TaskQueue;
import eu.veltero.core.localization.LocalizedString;

public final class ConnectResultObserver implements TaskQueue.ResultCallback {
    public final DownloadViewModel viewModel;

    public ConnectResultObserver(DownloadViewModel downloadViewModel) {
        this.viewModel = downloadViewModel;
    }

    @Override // app.task.queue.TaskQueue.ResultCallback
    public final void onResult(Object obj) {
        DbInfo info = (DbInfo) obj;
        if (info.success) {
            // Stored before the state change, so anything that reacts to Question can already read
            // the info.
            viewModel.languageInfo = info;
            viewModel.state.setValue(DownloadViewModel.DownloadState.Question);
        } else {
            // The localized failure text and the error from DbInfo are joined on separate lines.
            String text = TextResources.getString(LocalizedString.network_failedConnect) + "\n" + info.error;
            viewModel.message.setValue(new TaskState(TaskState.Status.Failed, text));
        }
    }
}
