/*
 * Maps a license result onto the sign-in screen's LiveData: success clears the error and loading
 * flag, a LoggedOut status shows a toast and logs out, and any other status shows a message. Every
 * call also counts toward failureCount.
 */
package app.ui.signin;

import app.core.TextResources;
import app.account.CoroutineUtils;
import app.license.response.LicenseResult;
import app.task.queue.TaskQueue;
import eu.veltero.core.localization.LocalizedString;

public final class AuthResultObserver implements TaskQueue.ResultCallback<LicenseResult> {
    public final SignInViewModel viewModel;

    public AuthResultObserver(SignInViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResult(LicenseResult result) {
        // login success
        if (result.isSuccess()) {
            viewModel.errorText.setValue("");
            viewModel.loadingFlag.setValue(false);
        }
        // forced logout
        else if (result.status == LicenseResult.Status.LoggedOut) {
            CoroutineUtils.showToast(viewModel.getApplication(), TextResources.getString(LocalizedString.network_forcedLogout));
            viewModel.logout();
        }
        // license not ready
        else if (result.status == LicenseResult.Status.LicenseNotReady) {
            viewModel.showError(TextResources.getString(LocalizedString.noLicense_licenseNoReady));
        } else {
            viewModel.showError(result.message);
        }
        // raise the flag from the second attempt on
        if (++viewModel.failureCount >= 2){
            viewModel.loggedIn.setValue(true);
        }
    }
}
