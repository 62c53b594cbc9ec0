package app.db.update;

import app.core.TextResources;

import app.repository.Resource;

import app.task.TaskState;

import app.task.queue.TaskQueue;

import eu.veltero.core.localization.LocalizedString;

public final class DbInfoObserver implements TaskQueue.ResultCallback {
    public final DbUpdateViewModel viewModel;

    public DbInfoObserver(DbUpdateViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResult(Object result) {
        Resource<Void> resource = (Resource<Void>) result;
        DbUpdateViewModel.UpdateState state = DbUpdateViewModel.UpdateState.Msg;
        viewModel.progress.k(resource.toState());
        if (resource.status == TaskState.Status2.Success) {
            // A successful update shows no title.
            viewModel.messageTitle.k("");
            viewModel.messageBody.k(TextResources.getString(LocalizedString.network_dbUpdateComplete));
            viewModel.state.k(state);
        } else if (resource.status == TaskState.Status2.Failed) {
            viewModel.messageTitle.k(TextResources.getString(LocalizedString.network_dbUpdateFailed));
            viewModel.messageBody.k(resource.message);
            viewModel.state.k(state);
        }
    }
}
