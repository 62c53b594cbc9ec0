/*
 * Turns a signal from the Google sign-in flow into navigation to the sign-up destination, carrying
 * the token read from the fragment at that moment.
 */
package app.launch.account.callbacks;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.navigation.NavController;

import eu.veltero.maxielm.R;
import eu.veltero.ui.launch.account.fragments.GoogleSignInFragment;

import java.util.HashMap;

/**
 * Observer that, on any change, sends the fragment's Google token together with an empty
 * facebookToken to navController.navigate under R.id.action_googleSignUp.
 */
public final class GoogleSignUpNavigator implements Observer {
    public final GoogleSignInFragment fragment;

    public GoogleSignUpNavigator(GoogleSignInFragment googleSignInFragment) {
        this.fragment = googleSignInFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // idToken must already be set on the fragment when the observed value fires. A null token
        // throws IllegalArgumentException before any navigation happens.
        String str = fragment.idToken;
        HashMap hashMap = new HashMap();
        if (str == null) {
            throw new IllegalArgumentException("Argument \"googleToken\" is marked as non-null but was passed a null value.");
        }
        hashMap.put("googleToken", str);
        // The Facebook slot is always filled with an empty string, so the destination always
        // receives both keys.
        hashMap.put("facebookToken", "");
        NavController navController = fragment.navController;
        Bundle bundle = new Bundle();
        // Both keys were put just above, so these checks always pass. The map only stages the
        // values before they are copied into the Bundle.
        if (hashMap.containsKey("googleToken")) {
            bundle.putString("googleToken", (String) hashMap.get("googleToken"));
        }
        if (hashMap.containsKey("facebookToken")) {
            bundle.putString("facebookToken", (String) hashMap.get("facebookToken"));
        }
        navController.navigate(R.id.action_googleSignUp, bundle);
    }
}
