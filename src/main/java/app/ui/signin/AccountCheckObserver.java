/*
 * Handles the account check result in the login chain: it stores the result on the view model,
 * then either starts the settings request or ends the flow at once by marking the user signed in.
 */
package app.ui.signin;

import app.license.response.LicenseResult;
import app.task.queue.TaskQueue;

import eu.veltero.core.Settings;

public final class AccountCheckObserver implements TaskQueue.ResultCallback<LicenseResult> {
    public final LoginViewModel viewModel;

    public AccountCheckObserver(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResult(LicenseResult result) {
        // store license
        viewModel.currentSession = result;
        // pre-cache settings
        if (result.isSuccess()) {
            // The language code picked in settings is passed to getEcuInfo, and the new handle
            // goes into licenseRequest so onCleared can cancel it.
            String language = Settings.getInstance().getSelectedLanguageCode(viewModel.getApplication());
            viewModel.licenseRequest = viewModel.repository.getEcuInfo(language);
            viewModel.licenseRequest.addResultCallback(new SettingsLoadObserver(viewModel));
        } else {
            // A failed check still sets signedIn, so the chain ends here without loading settings.
            viewModel.signedIn.setValue(true);
        }
    }
}
