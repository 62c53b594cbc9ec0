/*
 * Handles each scan Resource. Success and Failed both stop and archive the connection log, only
 * Success stores the ScanResult on the view model, and every status is then published to
 * scanState.
 */
package app.connection2;

import app.connection.ConnectionManager;
import app.repository.Resource;
import app.task.TaskState;
import app.task.queue.TaskQueue;
import app.task.ConnectScanTask.ScanResult;

import java.util.Objects;

public final class ScanCompleteCallback implements TaskQueue.ResultCallback {
    public final ScanViewModel viewModel;

    public ScanCompleteCallback(ScanViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResult(Object obj) {
        Resource resource = (Resource) obj;
        Objects.requireNonNull(viewModel);
        TaskState.Status status = resource.status;
        if (status == TaskState.Status.Success) {
            ConnectionManager.getInstance().stopLogAndArchive();
            viewModel.scanResults = (ScanResult) resource.data;
        } else if (status == TaskState.Status.Failed) {
            ConnectionManager.getInstance().stopLogAndArchive();
        }
        // Also runs for other statuses, such as progress updates, which change scanState but leave
        // the log running.
        viewModel.scanState.setValue(resource.toState());
    }
}
