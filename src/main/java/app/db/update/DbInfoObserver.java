/*
 * Receives the result of the database refresh task and copies it into DbUpdateViewModel. The task
 * state always goes to the progress LiveData. On success or failure it also fills the message
 * title and body and switches to Msg, which StateObserver turns into a message box.
 */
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
        // Progress is set for every status, but only Success and Failed set the message and change
        // the state. Any other status leaves the panel as it is.
        viewModel.progress.setValue(resource.toState());
        if (resource.status == TaskState.Status.Success) {
            // A successful update uses an empty title, so the message box shows only the
            // completion text.
            viewModel.messageTitle.setValue("");
            viewModel.messageBody.setValue(TextResources.getString(LocalizedString.network_dbUpdateComplete));
            viewModel.state.setValue(state);
        } else if (resource.status == TaskState.Status.Failed) {
            viewModel.messageTitle.setValue(TextResources.getString(LocalizedString.network_dbUpdateFailed));
            viewModel.messageBody.setValue(resource.message);
            viewModel.state.setValue(state);
        }
    }
}
