package app.launch.account.callbacks;

import android.view.View;

import androidx.lifecycle.Observer;

import eu.veltero.ui.launch.account.fragments.SignUpFragment;

/**
 * Shows the sign-up message under the form and scrolls it into view; empty text hides it.
 */
public final class SignUpErrorObserver implements Observer<String> {
    public final SignUpFragment fragment;

    public SignUpErrorObserver(SignUpFragment signUpFragment) {
        this.fragment = signUpFragment;
    }

    @Override
    public void onChanged(String message) {
        SignUpFragment signUpFragment = this.fragment;
        if (message == null || message.isEmpty()) {
            signUpFragment.errorMessage.setVisibility(View.GONE);
            signUpFragment.errorMessage.setText("");
        } else {
            signUpFragment.errorMessage.setVisibility(View.VISIBLE);
            signUpFragment.errorMessage.setText(message);
            signUpFragment.scrollView.smoothScrollTo(0, signUpFragment.errorMessage.getTop());
        }
    }
}
