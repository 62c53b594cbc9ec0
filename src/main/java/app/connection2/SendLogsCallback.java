/*
 * Publishes send-log results to SendLogsViewModel.status. Progress states go out at once; a final
 * state waits until at least a second has passed since startTime, using a sleep task on the queue
 * to wait out the rest.
 */
package app.connection2;

import app.repository.Resource;
import app.task.TaskState;
import app.task.queue.TaskQueue;

import java.util.Objects;

public final class SendLogsCallback implements TaskQueue.ResultCallback {
    public final SendLogsViewModel viewModel;

    public SendLogsCallback(SendLogsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResult(Object obj) {
        Resource resource = (Resource) obj;
        Objects.requireNonNull(viewModel);
        if (resource.status == TaskState.Status.InProgress) {
            viewModel.status.setValue(resource.toState());
            return;
        }

        // Keep the progress state visible for at least one second
        TaskState taskState = resource.toState();
        long currentTimeMillis = 1000 - (System.currentTimeMillis() - viewModel.startTime);
        // Example: a send started 300 ms ago gives 700, so a 700 ms sleep comes before the update.
        // A send started 950 ms ago gives 50, which is below 100, so the result shows immediately.
        if (currentTimeMillis < 100) {
            viewModel.status.setValue(taskState);
        } else {
            TaskQueue.getInstance()
                .submit(new BackgroundSleepTask(viewModel, currentTimeMillis))
                .addFinishCallback(new DelayedResultCallback(viewModel, taskState));
        }
    }
}
