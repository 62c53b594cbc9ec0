/*
 * Finish callback that clears loadingFlag and then calls runFeatureRead, so each finished task is
 * followed by a fresh feature read.
 */
package app.connection2;

import app.task.queue.TaskQueue;

public final class ResultDismissCallback implements TaskQueue.FinishCallback {
    public final FeatureViewModel viewModel;

    public ResultDismissCallback(FeatureViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onFinish() {
        viewModel.loadingFlag.setValue(false);
        viewModel.runFeatureRead();
    }
}
