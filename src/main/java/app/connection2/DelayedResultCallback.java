/*
 * Holds a TaskState fixed at construction and publishes it to SendLogsViewModel.status when the
 * attached task finishes. SendLogsCallback uses it to show the final result after a wait.
 */
package app.connection2;

import app.task.TaskState;
import app.task.queue.TaskQueue;

public final class DelayedResultCallback implements TaskQueue.FinishCallback {
    public final SendLogsViewModel viewModel;
    public final TaskState result;

    public DelayedResultCallback(SendLogsViewModel viewModel, TaskState result) {
        this.viewModel = viewModel;
        this.result = result;
    }

    @Override
    public final void onFinish() {
        viewModel.status.setValue(result);
    }
}
