/*
 * Starts the database refresh when the user confirms. It switches the view model to Update,
 * requests the refresh from local storage, and attaches DbInfoObserver for the result and
 * UpdateFinishedCallback for completion.
 */
package app.db.update;

import android.view.View;

import app.repository.RepositoryManager;

public final class UpdateClickListener implements View.OnClickListener {
    public final DbUpdateDialog dialog;

    @Override
    public final void onClick(View view) {
        DbUpdateViewModel viewModel = dialog.viewModel;
        // A stored download handle means one was already started, so a repeated tap starts nothing
        // new.
        if (viewModel.downloadTask == null) {
            viewModel.state.setValue(DbUpdateViewModel.UpdateState.Update);
            viewModel.downloadTask = RepositoryManager.getInstance().localStorage.refresh();
            viewModel.downloadTask.addResultCallback(new DbInfoObserver(viewModel));
            viewModel.downloadTask.addFinishCallback(new UpdateFinishedCallback(viewModel));
        }
    }

    public UpdateClickListener(DbUpdateDialog dialog) {
        this.dialog = dialog;
    }
}
