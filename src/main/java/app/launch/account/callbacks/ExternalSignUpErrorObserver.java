/*
 * Forwards each error text from the sign-up view model to the fragment, so showError always
 * receives a String.
 */
package app.launch.account.callbacks;

import androidx.lifecycle.Observer;

import eu.veltero.ui.launch.account.fragments.ExternalSignUpFragment;

/**
 * Shows the sign-up/sign-in error under the form; empty text hides it.
 */
public final class ExternalSignUpErrorObserver implements Observer<String> {
    public final ExternalSignUpFragment fragment;

    public ExternalSignUpErrorObserver(ExternalSignUpFragment externalSignUpFragment) {
        this.fragment = externalSignUpFragment;
    }

    @Override
    public void onChanged(String errorText) {
        // A null value becomes empty text and so hides the error.
        this.fragment.showError(errorText == null ? "" : errorText);
    }
}
