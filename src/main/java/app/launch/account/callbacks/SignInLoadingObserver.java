/*
 * Observer that locks the sign-in form while loading. A true value disables the email field,
 * password field and submit button, a false value re-enables them, and each change is logged at
 * debug level.
 */
package app.launch.account.callbacks;

import androidx.lifecycle.Observer;

import eu.veltero.logger.Logger;
import eu.veltero.ui.launch.account.fragments.SignInFragment;

import java.util.Objects;

public final class SignInLoadingObserver implements Observer {
    public final SignInFragment fragment;

    public SignInLoadingObserver(SignInFragment signInFragment) {
        this.fragment = signInFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // Unboxing happens before the fragment check, so a null emission throws
        // NullPointerException here.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        Objects.requireNonNull(fragment);
        Logger.addLog(Logger.Tag.Debug, "loading changed: " + booleanValue);
        boolean enabled = !booleanValue;
        fragment.emailField.setEnabled(enabled);
        fragment.passwordField.setEnabled(enabled);
        fragment.submitButton.setEnabled(enabled);
    }
}
