/*
 * Applies a license verification result to SignInViewModel. Success clears the error and loading
 * flag and publishes the result details as info text; a LoggedOut outcome shows the forced-logout
 * toast and then logs out; any other outcome shows its error message.
 */
package app.ui.signin;

import app.account.CoroutineUtils;
import app.core.TextResources;
import app.license.response.LicenseVerification;
import app.task.queue.TaskQueue;
import eu.veltero.core.localization.LocalizedString;

/** Fires to inform app about session state change */
public final class SessionStateObserver implements TaskQueue.ResultCallback<LicenseVerification>{
    public final SignInViewModel viewModel;

    public SessionStateObserver(SignInViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResult(LicenseVerification result) {
        // success
        if (result.outcome == LicenseVerification.Outcome.Success) {
            viewModel.errorText.setValue("");
            viewModel.loadingFlag.setValue(false);
            viewModel.infoText.setValue(result.details);
        }
        // force logout on backend cancel session
        else if (result.outcome == LicenseVerification.Outcome.LoggedOut) {
            // The toast is raised before logout resets loggedOut, errorText and loadingFlag.
            CoroutineUtils.showToast(viewModel.getApplication(), TextResources.getString(LocalizedString.network_forcedLogout));
            viewModel.logout();
        } else {
            viewModel.showError(result.errorMessage);
        }
    }
}
