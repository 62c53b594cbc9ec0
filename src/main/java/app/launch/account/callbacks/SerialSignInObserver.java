/*
 * Observer that reacts to any emitted value by showing a long toast telling the user to sign in
 * with a serial. It then moves from the Google sign-in screen to the interface sign-in screen.
 */
package app.launch.account.callbacks;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.core.TextResources;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;
import eu.veltero.ui.launch.account.fragments.GoogleSignInFragment;

public final class SerialSignInObserver implements Observer {
    public final GoogleSignInFragment fragment;

    public SerialSignInObserver(GoogleSignInFragment googleSignInFragment) {
        this.fragment = googleSignInFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Toast.makeText(fragment.requireContext(), TextResources.getString(LocalizedString.signIn_signInWithSerial), Toast.LENGTH_LONG).show();
        // Navigation follows straight after the toast is shown, and no arguments are passed to the
        // destination.
        fragment.navController.navigate(R.id.action_googleSignInFragment_to_interfaceSignInFragment, null);
    }
}
