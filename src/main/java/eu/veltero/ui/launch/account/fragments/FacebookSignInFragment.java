/*
 * Handles Facebook sign-in. onViewCreated creates a CallbackManager, registers a login callback
 * with LoginManager, and observes the activity-scoped LoginViewModel and a fragment-scoped
 * TriggerViewModel. Login results arrive in onActivityResult and are forwarded to callbackManager,
 * so onViewCreated must run before a result comes back. Non-empty errors become a navigation to
 * the error screen with a title and a message.
 */
package eu.veltero.ui.launch.account.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import app.core.TextResources;
import app.launch.account.callbacks.FacebookErrorObserver;
import app.launch.account.callbacks.FacebookLoginObserver;
import app.launch.account.callbacks.FacebookSignUpObserver;
import app.ui.base.BaseTitledFragment;
import app.ui.signin.LoginViewModel;
import app.ui.signin.TriggerViewModel;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.HashMap;

public class FacebookSignInFragment extends BaseTitledFragment {

    public static final int NONE = 0;

    /**
     * Found from the view in onViewCreated. showError navigates with it, so showError works only
     * after the view is created.
     */
    public NavController navController;

    public CallbackManager callbackManager;
    public LoginViewModel accountViewModel;
    public TriggerViewModel facebookViewModel;

    public final void showError(String errorText)
    {
        // Empty text is ignored, and no navigation happens.
        if (errorText.isEmpty()) {
            return;
        }

        HashMap arguments = new HashMap();

        String headerText = TextResources.getString(LocalizedString.network_signInFailed);
        // A null localized title stops with IllegalArgumentException before any navigation.
        if (headerText == null) {
            throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
        }

        arguments.put("title", headerText);
        arguments.put("errorMsg", errorText);
        Bundle bundle = new Bundle();
        // Both keys are put just above, so each branch copies the given value into the bundle.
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

        navController = Navigation.findNavController(view);

        // The LoginViewModel is shared across the activity, while the TriggerViewModel is scoped
        // to this fragment alone.
        accountViewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        facebookViewModel = new ViewModelProvider(this).get(TriggerViewModel.class);

        // Each view creation gets a new CallbackManager, and onActivityResult forwards results to
        // the latest one.
        this.callbackManager = CallbackManager.Factory.create();
        FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
            public void onCancel() {
            }

            public void onError(FacebookException exception) {
            }

            public void onSuccess(LoginResult result) {
            }
        };
        // Registers the login callback, which onActivityResult reaches through callbackManager
        LoginManager.getInstance().registerCallback(callbackManager, callback);

        // All three observers follow the view lifecycle and are given this fragment to act on.
        accountViewModel.loadedEvent.observe(getViewLifecycleOwner(), new FacebookSignUpObserver(this));
        accountViewModel.errorText.observe(getViewLifecycleOwner(), new FacebookErrorObserver(this));
        facebookViewModel.event.observe(getViewLifecycleOwner(), new FacebookLoginObserver(this));
    }

    @Override
    public void initViews() {
        setLocalizedTextById(R.id.loadingText, LocalizedString.ecu_loading);
    }

    /**
     * A result goes to the Facebook login callback registered in onViewCreated.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
