package app.launch.account.callbacks;

import android.view.View;

import app.account.SignUpForm;
import app.core.TextResources;
import app.launch.account.LanguageSpinnerHelper;
import app.ui.signin.LoginViewModel;
import app.ui.signin.SignUpFlowObserver;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;
import eu.veltero.ui.launch.account.fragments.ExternalSignUpFragment;

/**
 * Registers an account for the Google or Facebook token the fragment was opened with. The terms
 * must be accepted; on success SignUpFlowObserver signs in with the same token.
 */
public final class ExternalSignUpClickListener implements View.OnClickListener {
    public final ExternalSignUpFragment fragment;

    public ExternalSignUpClickListener(ExternalSignUpFragment externalSignUpFragment) {
        this.fragment = externalSignUpFragment;
    }

    @Override
    public void onClick(View view) {
        LoginViewModel viewModel = fragment.viewModel;
        if (!fragment.termsCheckBox.isChecked()) {
            viewModel.errorText.setValue(TextResources.getString(LocalizedString.network_termsNotAccepted));
            return;
        }
        LanguageSpinnerHelper languages = fragment.languagePresenter;
        String languageCode = languages.languageCodes.get(languages.spinner.getSelectedItemPosition());
        // The account language goes in the form's token slot (sent as language_email); the Google
        // token in 'country' and the Facebook token in 'language' (see SignUpTask).
        SignUpForm form = new SignUpForm(languageCode, true, fragment.marketingCheckBox.isChecked());
        form.country = fragment.authToken;
        form.language = fragment.externalId;
        Logger.addLog(Logger.Tag.App, "External sign up");
        viewModel.loading.setValue(true);
        viewModel.errorText.setValue("");
        viewModel.refreshRequest = viewModel.repository.sendCommand(form);
        viewModel.refreshRequest.addResultCallback(new SignUpFlowObserver(viewModel, form));
    }
}
