/*
 * Finish callback that only clears the FeatureViewModel's loadingFlag and starts no new read
 * afterwards.
 */
package app.connection2;

import app.task.queue.TaskQueue;

public final class ResultResetCallback implements TaskQueue.FinishCallback {
    public final FeatureViewModel viewModel;

    public ResultResetCallback(FeatureViewModel featureViewModel) {
        this.viewModel = featureViewModel;
    }

    @Override
    public final void onFinish() {
        this.viewModel.loadingFlag.setValue(false);
    }
}
