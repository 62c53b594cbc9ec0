package app.launch.account.callbacks;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.facebook.AccessToken;

import eu.veltero.maxielm.R;
import eu.veltero.ui.launch.account.fragments.FacebookSignInFragment;

/**
 * Facebook counterpart of GoogleSignUpNavigator: when the server has no account for the Facebook
 * token, opens the external sign-up form with that token and an empty googleToken.
 */
public final class FacebookSignUpObserver implements Observer<Void> {
    public final FacebookSignInFragment fragment;

    public FacebookSignUpObserver(FacebookSignInFragment facebookSignInFragment) {
        this.fragment = facebookSignInFragment;
    }

    @Override
    public void onChanged(Void ignored) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Without a Facebook session there is no token to sign up with.
        if (accessToken == null) {
            throw new IllegalArgumentException("Argument \"facebookToken\" is marked as non-null but was passed a null value.");
        }
        Bundle bundle = new Bundle();
        bundle.putString("googleToken", "");
        bundle.putString("facebookToken", accessToken.getToken());
        this.fragment.navController.navigate(R.id.action_facebookSignUp, bundle);
    }
}
