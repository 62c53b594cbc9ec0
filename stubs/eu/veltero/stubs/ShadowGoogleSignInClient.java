// Stand-in for the Google Sign-In client of Google Play services (play-services-auth), which can't
// run here (no Google Play services, no Google account): signing out finds no cached account and
// completes at once; the sign-in intent names the Google account picker, which is not on this host
// (see ShadowGoogleSignIn for the result it gives back).
package eu.veltero.stubs;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GoogleSignInClient.class, isInAndroidSdk = false)
public class ShadowGoogleSignInClient {

    @Implementation
    protected Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    @Implementation
    protected Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
    }
}
