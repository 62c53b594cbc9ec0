/*
 * Finish callback that sets the FeatureViewModel's featureBusy flag back to false once the
 * attached task finishes.
 */
package app.connection2;

import app.task.queue.TaskQueue;

public final class ClearFlagCallback implements TaskQueue.FinishCallback {
    public final FeatureViewModel viewModel;

    public ClearFlagCallback(FeatureViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onFinish() {
        viewModel.featureBusy.setValue(false);
    }
}
