package app.connection2;

import app.task.queue.TaskQueue;

/**
 * Finish callback that clears loadingFlag and then starts a new feature read through
 * runFeatureRead.
 */
public final class ResultDismissCallback implements TaskQueue.FinishCallback {
    public final FeatureViewModel viewModel;

    public ResultDismissCallback(FeatureViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onFinish() {
        FeatureViewModel featureViewModel = this.viewModel;
        featureViewModel.loadingFlag.setValue(false);
        featureViewModel.runFeatureRead();
    }
}
