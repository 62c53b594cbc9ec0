/*
 * Runs account registration by reading email, username, both passwords, account language and two
 * agreement checkboxes into a SignUpForm, and tracks the request through a fragment-scoped
 * SignUpViewModel. Observers on the view model's signUpSuccess, message and loading values update
 * the screen, and SignUpClickListener handles the submit button. A second path in onActivityResult
 * rebuilds the form, attaches the returned token and sends it through the repository's local
 * storage. It then links the pending request back to the view model.
 */
package eu.veltero.ui.launch.account.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.account.CoroutineUtils;
import app.account.SignUpForm;
import app.repository.RepositoryManager;
import app.ui.base.BaseTitledFragment;
import app.launch.account.LanguageSpinnerHelper;
import app.launch.account.callbacks.SignUpClickListener;
import app.launch.account.callbacks.SignUpErrorObserver;
import app.launch.account.callbacks.SignUpLoadingObserver;
import app.launch.account.callbacks.SignUpResultNavigationObserver;
import app.ui.ViewHelper;
import app.ui.signin.SignUpResultObserver;
import app.ui.signin.SignUpViewModel;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;
import eu.veltero.maxielm.R;


public class SignUpFragment extends BaseTitledFragment {
    public ScrollView scrollView;
    public TextView usernameField;
    public TextView verifyPasswordField;
    public CheckBox marketingCheckBox;
    public CheckBox termsCheckBox;
    public View submitButton;
    public TextView errorMessage;
    public EditText emailField;
    public EditText passwordField;
    public ProgressBar progressBar;
    public SignUpViewModel viewModel;
    public LanguageSpinnerHelper languageSelector;
    public NavController navController;
    /** View hidden by HideViewAnimatorListener when its animation stops. */
    public View animatedView;

    /**
     * Reads every field afresh on each call and does no validation. The values pass to SignUpForm
     * as entered, with an empty string in the sixth position.
     */
    public final SignUpForm createRegistration() {
        String email = emailField.getText().toString();
        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();
        String verifyPassword = verifyPasswordField.getText().toString();
        // The language code is picked by spinner position from the helper's parallel languageCodes
        // list, so populate must have run and an item must be selected. With no selection the
        // position is -1 and get throws.
        String languageCode = languageSelector.languageCodes.get(
                languageSelector.spinner.getSelectedItemPosition());
        boolean terms = termsCheckBox.isChecked();
        boolean marketing = marketingCheckBox.isChecked();
        return new SignUpForm(email, username, password, verifyPassword,
                languageCode, "", terms, marketing);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.signin_fragment_sign_up, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleImage(R.drawable.ico_account_green, LocalizedString.network_signUp);
        navController = Navigation.findNavController(view);
        // The view model is scoped to this fragment, not the activity, so sign-up state is not
        // shared with the sign-in screens and is cleared along with this fragment.
        viewModel = new ViewModelProvider(this).get(SignUpViewModel.class);

        View signForm = view.findViewById(R.id.signForm);
        usernameField = view.findViewById(R.id.usernameEditText);
        verifyPasswordField = view.findViewById(R.id.verifyPasswordEditText);
        termsCheckBox = view.findViewById(R.id.termsAgreementCheckBox);
        marketingCheckBox = view.findViewById(R.id.marketingAgreementCheckBox);
        progressBar = view.findViewById(R.id.titleProgressBar);
        // The bar is made fully transparent rather than hidden, so it keeps its place and size in
        // the layout.
        progressBar.setAlpha(0f);
        errorMessage = view.findViewById(R.id.errorMsg);
        emailField = view.findViewById(R.id.emailEditText);
        passwordField = view.findViewById(R.id.passwordEditText);
        submitButton = view.findViewById(R.id.submitButton);
        scrollView = view.findViewById(eu.veltero.obdcon.R.id.scrollView);

        TextView termsAgreement = view.findViewById(R.id.termsAgreementText);
        // Without LinkMovementMethod, the links in the terms text (set as HTML in initViews) would
        // not respond to taps.
        termsAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        Spinner languageSpinner = view.findViewById(R.id.languageSpinner);
        // The helper owns the spinner and its code list. It must be populated before
        // createRegistration can resolve a language.
        languageSelector = new LanguageSpinnerHelper(languageSpinner);
        languageSelector.populate(requireContext());

        signForm.setVisibility(View.VISIBLE);

        viewModel.signUpSuccess.observe(getViewLifecycleOwner(), new SignUpResultNavigationObserver(this));
        viewModel.message.observe(getViewLifecycleOwner(), new SignUpErrorObserver(this));
        viewModel.loading.observe(getViewLifecycleOwner(), new SignUpLoadingObserver(this));
        submitButton.setOnClickListener(new SignUpClickListener(this));
    }

    @Override
    public void initViews() {
        setLocalizedTextById(R.id.submitButton, LocalizedString.network_signUp);
        setLocalizedTextById(R.id.passwordTextView, LocalizedString.network_password);
        setLocalizedTextById(R.id.verifyPasswordTextView, LocalizedString.network_verifyPassword);
        setLocalizedTextById(R.id.usernameTextView, LocalizedString.network_username);
        setLocalizedTextById(R.id.emailTextView, LocalizedString.network_email);
        setLocalizedTextById(R.id.accountLanguageTextView, LocalizedString.signUp_accountLanguage);

        // The terms-of-service and privacy-policy URLs are formatted into the localized string,
        // which is then rendered as HTML so they appear as links.
        String termsAgreementString =
                LocalizedString.singUp_acceptTerms.format(CoroutineUtils.getTermsOfServiceUrl(),
                        CoroutineUtils.getPrivacyPolicyUrl());

        // requireView throws if no view exists, so initViews must only run after onCreateView has
        // returned a view.
        TextView termsAgreementText = requireView().findViewById(R.id.termsAgreementText);
        ViewHelper.setHtmlText(termsAgreementText, termsAgreementString);

        setLocalizedTextById(R.id.marketingAgreementCheckBox, LocalizedString.signUp_acceptMarketing);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                if (data != null) {
                    Logger.addLog(Logger.Tag.App, "signIn verified");
                    String token = data.getStringExtra("token_value");
                    SignUpForm form = createRegistration();
                    // The captcha answer is sent from referralCode (recaptcha_response); the token
                    // slot already holds the account language (language_email).
                    form.referralCode = token;
                    // Loading is raised and the message cleared before sending, so the observers
                    // show a request in flight and any stale error disappears.
                    viewModel.loading.setValue(Boolean.TRUE);
                    viewModel.message.setValue("");
                    // The request is kept on the view model, and a SignUpResultObserver is
                    // attached to it to receive its result.
                    viewModel.pendingRequest = RepositoryManager.getInstance().localStorage.sendCommand(form);
                    viewModel.pendingRequest.addResultCallback(new SignUpResultObserver(viewModel));
                }
            }
        }
    }
}
