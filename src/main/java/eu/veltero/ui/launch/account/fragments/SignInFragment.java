/*
 * Collects an email and password, checks that neither is empty, and hands the resulting
 * ConnectionSettings to an activity-scoped LoginViewModel for sign-in. Validation failures are not
 * shown directly: they are pushed into the view model's errorText, and observers registered in
 * onViewCreated turn them back into UI. A second sign-in path runs from onActivityResult, where a
 * returned token is attached as the recaptcha response to freshly read credentials.
 */
package eu.veltero.ui.launch.account.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.core.TextResources;
import app.account.ConnectionSettings;
import app.ui.base.BaseTitledFragment;
import app.launch.account.callbacks.CaptchaLaunchObserver;
import app.launch.account.callbacks.DoneActionListener;
import app.launch.account.callbacks.HideKeyboardClickListener;
import app.launch.account.callbacks.PasswordResetClickListener;
import app.launch.account.callbacks.SignInLoadingObserver;
import app.launch.account.callbacks.SignInSuccessObserver;
import app.ui.signin.LoginViewModel;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;


public class SignInFragment extends BaseTitledFragment {

    public static final int defaultCode = 0;
    public View submitButton;
    public EditText emailField;
    public EditText passwordField;
    public LoginViewModel viewModel;
    public TextView errorView;

    /**
     * Builds a new ConnectionSettings from the current field text on each call, so later edits
     * never reach an earlier instance. The remaining arguments are fixed as null and two empty
     * strings.
     */
    public final ConnectionSettings createCredentials() {
        return new ConnectionSettings(emailField.getText().toString(),
                passwordField.getText().toString(), null, "", "");
    }

    /**
     * An empty message hides the error view entirely (GONE, so it takes no space), and any other
     * text makes it visible. The message must not be null, since isEmpty is called on it.
     */
    public final void showError(String message) {
        if (message.isEmpty()) {
            errorView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(message);
        }
    }

    public void submit() {
        ConnectionSettings credentials = createCredentials();
        String error;
        boolean valid;
        // Email is checked before password, so with both fields empty only the email error is
        // reported.
        if (credentials.username.isEmpty()) {
            error = TextResources.getString(LocalizedString.network_emailEmpty);
            valid = false;
        } else if (!credentials.password.isEmpty()) {
            error = "";
            valid = true;
        } else {
            error = TextResources.getString(LocalizedString.network_passwordEmpty);
            valid = false;
        }
        if (!valid) {
            // The error goes through errorText rather than showError, so it reaches the UI through
            // the same observer as errors coming from the view model.
            viewModel.errorText.setValue(error);
        } else {
            // Credentials are rebuilt rather than reusing the validated instance, and
            // recaptchaResponse is set to an empty string on this path.
            ConnectionSettings signInCredentials = createCredentials();
            signInCredentials.recaptchaResponse = "";
            viewModel.signIn(signInCredentials);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.signin_fragment_sign_in, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to the activity, so this fragment shares one LoginViewModel
        // with other fragments in the same activity that ask for it, such as
        // SignInOptionsFragment.
        viewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);

        View passwordReset = view.findViewById(R.id.passwordReset);
        passwordReset.setOnClickListener(new PasswordResetClickListener(this));

        submitButton = view.findViewById(R.id.submitButton);
        emailField = view.findViewById(R.id.emailEditText);
        passwordField = view.findViewById(R.id.passwordEditText);
        errorView = view.findViewById(R.id.errorMsg);

        submitButton.setOnClickListener(new HideKeyboardClickListener(this));
        passwordField.setOnEditorActionListener(new DoneActionListener(this));

        viewModel.loading.observe(getViewLifecycleOwner(), new SignInLoadingObserver(this));
        viewModel.errorText.observe(getViewLifecycleOwner(), new SignInSuccessObserver(this));
        viewModel.signUpFailedEvent.observe(getViewLifecycleOwner(), new CaptchaLaunchObserver(this));

        showError("");
    }

    @Override
    public void initViews() {
        setLocalizedTextById(R.id.submitButton, LocalizedString.network_signIn);
        setLocalizedTextById(R.id.passwordReset, LocalizedString.network_passwordReset);
        setLocalizedTextById(R.id.passwordTextView, LocalizedString.network_password);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 2 with non-null data triggers sign-in. The token from
        // the token_value extra becomes the recaptcha response on newly read credentials.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                if (data != null) {
                    String token = data.getStringExtra("token_value");
                    ConnectionSettings credentials = createCredentials();
                    credentials.recaptchaResponse = token;
                    viewModel.signIn(credentials);
                }
            }
        }
    }
}
