package app.prirotix.viewmodel;

import app.repository.Resource;
import app.task.queue.TaskQueue;

public final class ResultStateCallback implements TaskQueue.ResultCallback {
    public final EngineSelectionViewModel viewModel;
    public ResultStateCallback(EngineSelectionViewModel viewModel) {
        this.viewModel = viewModel;
    }
    @Override
    public final void onResult(Object o) {
        Resource res = (Resource) o;
        viewModel.items.setValue(res.toState());
    }
}
