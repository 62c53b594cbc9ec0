package app.launch.account.callbacks;

import android.accounts.Account;

import androidx.lifecycle.Observer;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import eu.veltero.ui.launch.account.fragments.GoogleSignInFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

/**
 * On each change, rebuilds the fragment's sign-in client from the default options with a fixed
 * server client id, then registers GoogleSignInStarter on the client's task.
 */
public final class GoogleSignInRequester implements Observer {
    public final GoogleSignInFragment fragment;

    public GoogleSignInRequester(GoogleSignInFragment googleSignInFragment) {
        this.fragment = googleSignInFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        GoogleSignInFragment googleSignInFragment = this.fragment;
        // Derive sign-in options from the defaults, with the server client id set
        GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.t;
        HashSet hashSet = new HashSet();
        HashMap hashMap = new HashMap();
        Objects.requireNonNull(googleSignInOptions, "null reference");
        HashSet scopes = new HashSet(googleSignInOptions.f);
        boolean requestFlag = googleSignInOptions.i;
        boolean forceFlag = googleSignInOptions.j_3;
        String serverClientId = googleSignInOptions.k;
        Account account = googleSignInOptions.g;
        String domain = googleSignInOptions.l;
        Map<Integer, j.g.a.d.b.a.d.c.a> extensionMap = GoogleSignInOptions.A0(googleSignInOptions.m);
        String sessionId = googleSignInOptions.n;
        j.g.a.d.c.a.f("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        // This condition is false when the defaults already carry a server client id that differs
        // from the fixed one.
        j.g.a.d.c.a.c(serverClientId == null || serverClientId.equals("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"), "two different server client ids provided");
        scopes.add(GoogleSignInOptions.p);
        if (scopes.contains(GoogleSignInOptions.s)) {
            Scope scope = GoogleSignInOptions.r;
            if (scopes.contains(scope)) {
                scopes.remove(scope);
            }
        }
        if (account == null || !scopes.isEmpty()) {
            scopes.add(GoogleSignInOptions.q);
        }
        GoogleSignInOptions signInOptions = new GoogleSignInOptions(3, new ArrayList(scopes), account, true, requestFlag, forceFlag, "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", domain, extensionMap, sessionId);
        // The client has to be stored on the fragment before the listener is registered, because
        // GoogleSignInStarter reads it from the fragment.
        googleSignInFragment.googleSignInClient = new j.g.a.d.b.a.d.a(googleSignInFragment.d1(), signInOptions);
        j.g.a.d.k.c0 task = (j.g.a.d.k.c0) googleSignInFragment.googleSignInClient.c();
        Objects.requireNonNull(task);
        // The listener wrapping GoogleSignInStarter is added to the task before task.q() is
        // called.
        j.g.a.d.k.r listener = new j.g.a.d.k.r(j.g.a.d.k.i_2.a, new GoogleSignInStarter(googleSignInFragment));
        task.b.b(listener);
        j.g.a.d.k.c0.a.j(googleSignInFragment.d1()).k(listener);
        task.q();
    }
}
