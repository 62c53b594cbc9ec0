package app.launch.account.callbacks;

import androidx.lifecycle.Observer;

import com.facebook.login.LoginManager;

import eu.veltero.ui.launch.account.fragments.FacebookSignInFragment;

import java.util.Arrays;

/**
 * Starts the Facebook login when the fragment's trigger fires (once, when it is first observed).
 * The result comes back through the fragment's callbackManager.
 */
public final class FacebookLoginObserver implements Observer<Void> {
    public final FacebookSignInFragment fragment;

    public FacebookLoginObserver(FacebookSignInFragment facebookSignInFragment) {
        this.fragment = facebookSignInFragment;
    }

    @Override
    public void onChanged(Void ignored) {
        LoginManager.getInstance().logInWithReadPermissions(fragment,
                fragment.callbackManager, Arrays.asList("email", "public_profile"));
    }
}
