package app.launch.account.callbacks;

import androidx.lifecycle.Observer;

import eu.veltero.ui.launch.account.fragments.FacebookSignInFragment;

public final class FacebookErrorObserver implements Observer<String> {
    public final FacebookSignInFragment fragment;

    public FacebookErrorObserver(FacebookSignInFragment facebookSignInFragment) {
        this.fragment = facebookSignInFragment;
    }

    /**
     * Shows each emitted sign-in error on the error screen; empty text does nothing there.
     */
    @Override
    public void onChanged(String errorText) {
        if (errorText != null) {
            this.fragment.showError(errorText);
        }
    }
}
