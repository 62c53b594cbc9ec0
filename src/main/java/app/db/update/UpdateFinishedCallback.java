/*
 * When the download task finishes, emits the close event only if the view model was cleared in the
 * meantime; otherwise closing follows the result message.
 */
package app.db.update;

import app.task.queue.TaskQueue;

public final class UpdateFinishedCallback implements TaskQueue.FinishCallback {
    public final DbUpdateViewModel viewModel;

    @Override
    public final void onFinish() {
        if (viewModel.cancelled) {
            viewModel.closeEvent.setValue(Boolean.TRUE);
        }
    }

    public UpdateFinishedCallback(DbUpdateViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
