package eu.veltero.ui.launch.account.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;

import app.core.TextResources;
import app.launch.account.callbacks.FacebookErrorObserver;
import app.launch.account.callbacks.FacebookLoginObserver;
import app.launch.account.callbacks.FacebookSignUpObserver;
import app.ui.base.BaseTitledFragment;
import app.ui.signin.LoginViewModel;
import app.ui.signin.TriggerViewModel;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

import i.h.b.g_2;

import j.e.f;
import j.e.h_2;
import j.e.j_2;
import j.e.k0.b0;
import j.e.l0.r;
import j.e.l0.u;
import j.e.l0.w;

import java.util.HashMap;
import java.util.Objects;

/**
 * Runs the Facebook login. Any non-empty error navigates to the failure screen with a title and a
 * message.
 */
public class FacebookSignInFragment extends BaseTitledFragment {

    public static final int NONE = 0;

    public NavController navController;

    public f callbackManager;
    public LoginViewModel accountViewModel;
    public TriggerViewModel facebookViewModel;

    public final void showError(String errorText)
    {
        // Empty error text returns at once, so clearing an error never navigates.
        if (errorText.isEmpty()) {
            return;
        }

        HashMap arguments = new HashMap();

        String headerText = TextResources.getString(LocalizedString.network_signInFailed);
        // A missing localized title throws before any navigation.
        if (headerText == null) {
            throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
        }

        arguments.put("title", headerText);
        arguments.put("errorMsg", errorText);
        NavController navController = this.navController;
        Bundle bundle = new Bundle();
        // Both keys are always put just above, so the "None" fallbacks are never used here.
        if (arguments.containsKey("title")) {
            bundle.putString("title", (String) arguments.get("title"));
        } else {
            bundle.putString("title", "None");
        }
        if (arguments.containsKey("errorMsg")) {
            bundle.putString("errorMsg", (String) arguments.get("errorMsg"));
        } else {
            bundle.putString("errorMsg", "None");
        }
        navController.navigate(R.id.action_facebookSignInError, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_external_sign_in, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        navController = g_2.r(view);

        accountViewModel = new ViewModelProvider(d1()).get(LoginViewModel.class);
        facebookViewModel = new ViewModelProvider(this).get(TriggerViewModel.class);

        // Must be set before the registration below. That registration accepts only this type and
        // throws j_2 for any other.
        this.callbackManager = new j.e.k0.d();

        u instance = u.a();
        f callbackManager = this.callbackManager;
        h_2<w> callback = new h_2<w>() {
            public void onCancel() {
            }

            public void onError(j_2 exception) {
            }

            public void onSuccess(w result) {
            }
        };

        // Registers the login callback under the login request code
        Objects.requireNonNull(instance);
        if (!(callbackManager instanceof j.e.k0.d)) {
            throw new j_2("Unexpected CallbackManager, please use the provided Factory.");
        }
        j.e.k0.d callbackManagerImpl = (j.e.k0.d) callbackManager;
        // The callback is stored under the Login request code, which is the key onActivityResult
        // looks up.
        int requestCode = j.e.k0.d.b_2.Login.g();
        r loginCallback = new r(instance, callback);
        Objects.requireNonNull(callbackManagerImpl);
        b0.c(loginCallback, "callback");
        callbackManagerImpl.a.put(requestCode, loginCallback);

        accountViewModel.loggedIn.f(p0(), new FacebookSignUpObserver(this));
        accountViewModel.errorText.f(p0(), new FacebookErrorObserver(this));
        facebookViewModel.event.f(p0(), new FacebookLoginObserver(this));
    }

    @Override
    public void initViews() {
        setLocalizedTextById(R.id.loadingText, LocalizedString.ecu_loading);
    }

    /**
     * A result goes to the callback registered for its request code. If none exists, it goes to
     * the static table, which is read under the class lock. With neither present, the result is
     * dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches to the registered callback, falling back to the static ones
        j.e.k0.d.a callback = ((j.e.k0.d) callbackManager).a.get(requestCode);
        if (callback != null) {
            callback.a(resultCode, data);
        } else {
            Integer key = requestCode;
            j.e.k0.d.a staticCallback;
            synchronized (j.e.k0.d.class) {
                staticCallback = j.e.k0.d.b.get(key);
            }
            if (staticCallback != null) {
                staticCallback.a(resultCode, data);
            }
        }
    }
}
