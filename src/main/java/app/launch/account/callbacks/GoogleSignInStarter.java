/*
 * Completion step after GoogleSignInRequester's sign-out: it launches the Google sign-in screen
 * using the client that the requester stored on the fragment.
 */
package app.launch.account.callbacks;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import eu.veltero.ui.launch.account.fragments.GoogleSignInFragment;

/**
 * Completion callback (of the sign-out) that builds the sign-in intent for the fragment's current
 * googleSignInClient and starts it.
 */
public final class GoogleSignInStarter implements OnCompleteListener<Void> {
    public final GoogleSignInFragment fragment;

    public GoogleSignInStarter(GoogleSignInFragment googleSignInFragment) {
        this.fragment = googleSignInFragment;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        // The client is read from the fragment when the task completes, not captured earlier, so
        // the most recently assigned client is used. Whether the sign-out succeeded is not
        // checked.
        GoogleSignInClient googleSignInClient = fragment.googleSignInClient;
        Intent intent = googleSignInClient.getSignInIntent();
        // Request code 3 lets the fragment's result handling tell the Google sign-in result apart
        // from the captcha request, which uses code 2.
        fragment.startActivityForResult(intent, 3);
    }
}
