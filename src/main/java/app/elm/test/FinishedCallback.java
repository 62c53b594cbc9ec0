/*
 * When the test task finishes, sets the finished flag only if the user cancelled. A normal finish
 * closes the dialog through the result path instead.
 */
package app.elm.test;

import app.task.queue.TaskQueue;

public final class FinishedCallback implements TaskQueue.FinishCallback {
    public final Elm327TestViewModel viewModel;

    @Override
    public final void onFinish() {
        if (viewModel.canceling) {
            viewModel.finished.setValue(Boolean.TRUE);
        }
    }

    public FinishedCallback(Elm327TestViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
