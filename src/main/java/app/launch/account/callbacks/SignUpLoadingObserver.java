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
        fragment.animatedView = fragment.progressBar;
        fragment.progressBar.animate().cancel();
        if (loading) {
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.progressBar.animate().alpha(1f).setListener(null);
        } else {
            fragment.progressBar.animate().alpha(0f).setListener(new HideViewAnimatorListener(fragment));
        }
        boolean enabled = !loading;
        fragment.usernameField.setEnabled(enabled);
        fragment.emailField.setEnabled(enabled);
        fragment.passwordField.setEnabled(enabled);
        fragment.verifyPasswordField.setEnabled(enabled);
        fragment.termsCheckBox.setEnabled(enabled);
        fragment.marketingCheckBox.setEnabled(enabled);
        fragment.languageSelector.spinner.setEnabled(enabled);
        fragment.submitButton.setEnabled(enabled);
    }
}
