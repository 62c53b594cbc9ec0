/*
 * Toggles the sign-up form's message view from the view model's message text, setting its
 * visibility and text together.
 */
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
        if (message == null || message.isEmpty()) {
            fragment.errorMessage.setVisibility(View.GONE);
            // The text is cleared as well as hidden, so the view holds nothing stale while it is
            // gone.
            fragment.errorMessage.setText("");
        } else {
            fragment.errorMessage.setVisibility(View.VISIBLE);
            fragment.errorMessage.setText(message);
            // x stays 0; y is the message's top edge within its parent, so the scroll brings the
            // message up.
            fragment.scrollView.smoothScrollTo(0, fragment.errorMessage.getTop());
        }
    }
}
