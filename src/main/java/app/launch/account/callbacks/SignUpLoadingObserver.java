package app.launch.account.callbacks;

import android.view.View;

import androidx.lifecycle.Observer;

import eu.veltero.ui.launch.account.fragments.SignUpFragment;

/**
 * While loading, the progress bar fades in and the form's inputs are disabled; afterwards the bar
 * fades out (HideViewAnimatorListener hides it) and the inputs are enabled again. A null value
 * leaves everything unchanged.
 */
public final class SignUpLoadingObserver implements Observer<Boolean> {
    public final SignUpFragment fragment;

    public SignUpLoadingObserver(SignUpFragment signUpFragment) {
        this.fragment = signUpFragment;
    }

    @Override
    public void onChanged(Boolean loading) {
        if (loading == null) {
            return;
        }
        SignUpFragment signUpFragment = this.fragment;
        signUpFragment.animatedView = signUpFragment.progressBar;
        signUpFragment.progressBar.animate().cancel();
        if (loading) {
            signUpFragment.progressBar.setVisibility(View.VISIBLE);
            signUpFragment.progressBar.animate().alpha(1f).setListener(null);
        } else {
            signUpFragment.progressBar.animate().alpha(0f).setListener(new HideViewAnimatorListener(signUpFragment));
        }
        boolean enabled = !loading;
        signUpFragment.usernameField.setEnabled(enabled);
        signUpFragment.emailField.setEnabled(enabled);
        signUpFragment.passwordField.setEnabled(enabled);
        signUpFragment.verifyPasswordField.setEnabled(enabled);
        signUpFragment.termsCheckBox.setEnabled(enabled);
        signUpFragment.marketingCheckBox.setEnabled(enabled);
        signUpFragment.languageSelector.spinner.setEnabled(enabled);
        signUpFragment.submitButton.setEnabled(enabled);
    }
}
