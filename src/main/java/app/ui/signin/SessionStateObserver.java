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
        if (result.outcome == LicenseVerification.State.Success) {
            viewModel.errorText.k("");
            viewModel.loadingFlag.k(false);
            viewModel.infoText.k(result.details);
        }
        // force logout on backend cancel session
        else if (result.outcome == LicenseVerification.State.LoggedOut) {
            CoroutineUtils.showMessage(viewModel.c_3, TextResources.getString(LocalizedString.network_forcedLogout));
            viewModel.logout();
        } else {
            viewModel.showError(result.errorMessage);
        }
    }
}
