package app.prirotix.viewmodel;

import app.task.queue.TaskQueue;

public final class ResetCallback implements TaskQueue.ResultCallback {
    public final EngineResultViewModel viewModel;
    public ResetCallback(EngineResultViewModel viewModel) {
        this.viewModel = viewModel;
    }
    @Override
    public final void onResult(Object o) {
        viewModel.engineLoading.setValue(true);
        viewModel.carsLoading.setValue(false);
        viewModel.task = null;
    }
}
