/*
 * Observer that casts each emitted value to String and passes it to the Google sign-in fragment's
 * showError. A non-String value fails the cast with ClassCastException.
 */
package app.launch.account.callbacks;

import androidx.lifecycle.Observer;

import eu.veltero.ui.launch.account.fragments.GoogleSignInFragment;

public final class ErrorMessageObserver implements Observer {
    public final GoogleSignInFragment fragment;

    public ErrorMessageObserver(GoogleSignInFragment googleSignInFragment) {
        this.fragment = googleSignInFragment;
    }

    @Override
    public void onChanged(Object obj) {
        fragment.showError((String) obj);
    }
}
