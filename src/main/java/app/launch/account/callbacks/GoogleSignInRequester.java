package app.launch.account.callbacks;

import androidx.lifecycle.Observer;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import eu.veltero.ui.launch.account.fragments.GoogleSignInFragment;

/**
 * On each change, rebuilds the fragment's sign-in client from the default options with a fixed
 * server client id, signs out any cached account, then registers GoogleSignInStarter on that task.
 */
public final class GoogleSignInRequester implements Observer {
    public final GoogleSignInFragment fragment;

    public GoogleSignInRequester(GoogleSignInFragment googleSignInFragment) {
        this.fragment = googleSignInFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // Derive sign-in options from the defaults, with the server client id set
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();
        // The client has to be stored on the fragment before the listener is registered, because
        // GoogleSignInStarter reads it from the fragment.
        fragment.googleSignInClient = GoogleSignIn.getClient(fragment.requireActivity(), signInOptions);
        Task<Void> task = fragment.googleSignInClient.signOut();
        task.addOnCompleteListener(fragment.requireActivity(), new GoogleSignInStarter(fragment));
    }
}
