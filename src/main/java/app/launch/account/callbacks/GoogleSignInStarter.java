package app.launch.account.callbacks;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import eu.veltero.ui.launch.account.fragments.GoogleSignInFragment;

/**
 * Success callback that builds the sign-in intent for the fragment's current googleSignInClient
 * and starts it.
 */
public final class GoogleSignInStarter {
    public final GoogleSignInFragment fragment;

    public GoogleSignInStarter(GoogleSignInFragment googleSignInFragment) {
        this.fragment = googleSignInFragment;
    }

    /**
     * The task argument is never read. The client comes from the fragment, so it must be assigned
     * before this runs.
     */
    public final void launchSignInIntent(j.g.a.d.k.g_2 task) {
        GoogleSignInFragment googleSignInFragment = this.fragment;
        j.g.a.d.b.a.d.a googleSignInClient = googleSignInFragment.googleSignInClient;
        Context context = googleSignInClient.a_4;
        Intent intent;

        // Pick the sign-in intent matching the client's implementation mode
        switch (j.g.a.d.b.a.d.h_2.a_4[googleSignInClient.d() - 1]) {
            // The fallback case and the no-implementation case use the same intent builder. They
            // differ only in the action set afterwards.
            case 1: {
                GoogleSignInOptions googleSignInOptions = (GoogleSignInOptions) googleSignInClient.c_3;
                j.g.a.d.b.a.d.c.g_2.a.a("getFallbackSignInIntent()");
                intent = j.g.a.d.b.a.d.c.g_2.a(context, googleSignInOptions);
                intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                break;
            }
            case 2:
                intent = j.g.a.d.b.a.d.c.g_2.a(context, (GoogleSignInOptions) googleSignInClient.c_3);
                break;
            default: {
                GoogleSignInOptions googleSignInOptions = (GoogleSignInOptions) googleSignInClient.c_3;
                j.g.a.d.b.a.d.c.g_2.a.a("getNoImplementationSignInIntent()");
                intent = j.g.a.d.b.a.d.c.g_2.a(context, googleSignInOptions);
                intent.setAction("com.google.android.gms.auth.NO_IMPL");
                break;
            }
        }
        // The result comes back to the fragment's onActivityResult tagged with request code 3.
        googleSignInFragment.startActivityForResult(intent, 3);
    }
}
