/*
 * Converts a task's Resource result into a TaskState through toState and posts it to the download
 * view model's message LiveData.
 */
package app.connection.dialog;

import app.repository.Resource;
import app.task.queue.TaskQueue;

public final class ScanResultForwarder implements TaskQueue.ResultCallback {
    public final DownloadViewModel viewModel;

    public ScanResultForwarder(DownloadViewModel downloadViewModel) {
        this.viewModel = downloadViewModel;
    }

    @Override // app.task.queue.TaskQueue.ResultCallback
    public final void onResult(Object obj) {
        this.viewModel.message.setValue(((Resource) obj).toState());
    }
}
