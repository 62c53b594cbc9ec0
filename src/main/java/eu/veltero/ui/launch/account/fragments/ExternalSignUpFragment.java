/*
 * Completes sign-up for an account from an external provider. onCreate reads a Google or Facebook
 * token from the navigation arguments. onCreateView then builds the form, attaches observers of
 * the LoginViewModel's error and loading data, and gives the submit button to
 * ExternalSignUpClickListener. The view model is activity-scoped, so its state is shared with the
 * activity's other sign-in screens. initViews fills in the localized texts and the linked terms
 * text.
 */
package eu.veltero.ui.launch.account.fragments;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.account.CoroutineUtils;
import app.launch.account.LanguageSpinnerHelper;
import app.launch.account.callbacks.ExternalSignUpArgs;
import app.launch.account.callbacks.ExternalSignUpClickListener;
import app.launch.account.callbacks.ExternalSignUpErrorObserver;
import app.launch.account.callbacks.ExternalSignUpLoadingObserver;
import app.ui.ViewHelper;
import app.ui.base.BaseTitledFragment;
import app.ui.signin.LoginViewModel;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

public class ExternalSignUpFragment extends BaseTitledFragment {

    public static final int NONE = 0;

    public LoginViewModel viewModel;
    /**
     * Holds the Google token, while externalId holds the Facebook token. onCreate throws unless at
     * least one of them is non-empty.
     */
    public String authToken;
    public String externalId;
    public LanguageSpinnerHelper languagePresenter;

    public View progressBar;
    public TextView errorText;

    public View submitButton;
    public CheckBox termsCheckBox;
    public CheckBox marketingCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);

        ExternalSignUpArgs args = ExternalSignUpArgs.fromBundle(requireArguments());
        authToken = args.getGoogleToken();
        externalId = args.getFacebookToken();

        // With both tokens empty there is no provider to sign up with, so creation stops at once
        // with a RuntimeException.
        if (authToken.isEmpty() && externalId.isEmpty()) {
            throw new RuntimeException("Fragment created without facebook/google token");
        }
    }

    /**
     * Empty text hides the error line with GONE, so it takes no space. Any other text makes the
     * line visible and shows the text.
     */
    public final void showError(String errorText)
    {
        if (errorText.isEmpty()) {
            this.errorText.setVisibility(View.GONE);
        } else {
            this.errorText.setVisibility(View.VISIBLE);
            this.errorText.setText(errorText);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_external_sign_up, container, false);

        this.errorText = (TextView) result.findViewById(R.id.errorMsg);
        this.termsCheckBox = (CheckBox)result.findViewById(R.id.termsAgreementCheckBox);
        this.marketingCheckBox = (CheckBox)result.findViewById(R.id.marketingAgreementCheckBox);
        this.progressBar = result.findViewById(R.id.titleProgressBar);

        this.submitButton = result.findViewById(R.id.submitButton);

        TextView termsTextView = (TextView) result.findViewById(R.id.termsAgreementText);
        // Makes links inside the terms text clickable. The HTML containing those links is set
        // later, in initViews.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());

        Spinner languageSpinner = (Spinner) result.findViewById(R.id.languageSpinner);
        languagePresenter = new LanguageSpinnerHelper(languageSpinner);
        // Fills the language choices here, where a context is available through requireContext.
        languagePresenter.populate(requireContext());

        this.submitButton.setOnClickListener(new ExternalSignUpClickListener(this));
        // Starts the form with the error line hidden until an error observer delivers text.
        this.showError("");

        // Both observers follow the view lifecycle, so error and loading updates stop when this
        // view is destroyed.
        this.viewModel.errorText.observe(getViewLifecycleOwner(), new ExternalSignUpErrorObserver(this));
        this.viewModel.loading.observe(getViewLifecycleOwner(), new ExternalSignUpLoadingObserver(this));

        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitleImage(R.drawable.ico_account_green, LocalizedString.network_signUp);
    }

    @Override
    public void initViews() {
        setLocalizedTextById(R.id.submitButton, LocalizedString.network_signUp);
        setLocalizedTextById(R.id.accountLanguageTextView, LocalizedString.signUp_accountLanguage);
        // Formats the localized acceptance text with the terms-of-service and privacy-policy URLs.
        // It is then rendered as HTML so the links work through the movement method set in
        // onCreateView.
        String termsAgreement = LocalizedString.singUp_acceptTerms.format(CoroutineUtils.getTermsOfServiceUrl(), CoroutineUtils.getPrivacyPolicyUrl());
        TextView termsTextView = (TextView) this.requireView().findViewById(R.id.termsAgreementText);
        ViewHelper.setHtmlText(termsTextView, termsAgreement);

        setLocalizedTextById(R.id.marketingAgreementCheckBox, LocalizedString.signUp_acceptMarketing);
    }
}
