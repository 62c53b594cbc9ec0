/*
 * Handles the confirm button of the download dialog. When local storage is simulated it posts a
 * failed TaskState message. Otherwise it sets the state to Updating and starts the language
 * download, sending the result to ScanResultForwarder.
 */
package app.connection.dialog;

import android.view.View;

import app.core.TextResources;
import app.repository.RepositoryManager;
import app.task.TaskState;
import eu.veltero.core.localization.LocalizedString;

public final class UpdateClickListener implements View.OnClickListener {
    public final DownloadLanguageDialog fragment;

    public UpdateClickListener(DownloadLanguageDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        DownloadViewModel viewModel = fragment.viewModel;
        if (RepositoryManager.getInstance().localStorage.isSimulated()) {
            final String msg = TextResources.getString(LocalizedString.databases_updateMainDbFirst);
            viewModel.message.setValue(new TaskState(TaskState.Status.Failed, msg));
        } else {
            // State is set before the request starts, so the progress panel and the back-press
            // guard are active for the whole download.
            viewModel.state.setValue(DownloadViewModel.DownloadState.Updating);
            viewModel.updateRequest = RepositoryManager.getInstance().localStorage.selectEcu(viewModel.languageCode);
            viewModel.updateRequest.addResultCallback(new ScanResultForwarder(viewModel));
        }
    }
}
