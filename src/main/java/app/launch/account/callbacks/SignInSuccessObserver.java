/*
 * Observer that forwards each emitted String, null included, to the sign-in fragment's showError;
 * nothing else happens when a value is emitted.
 */
package app.launch.account.callbacks;

import androidx.lifecycle.Observer;

import eu.veltero.ui.launch.account.fragments.SignInFragment;

public final class SignInSuccessObserver implements Observer {
    public final SignInFragment fragment;

    public SignInSuccessObserver(SignInFragment signInFragment) {
        this.fragment = signInFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        String str = (String) obj;
        fragment.showError(str);
    }
}
