/*
 * Handles Google sign-in. An observer named GoogleSignInRequester is given the fragment-scoped
 * EventViewModel event. The result comes back through onActivityResult with request code 3, and a
 * successful account's ID token goes to the activity-scoped LoginViewModel through signIn.
 * Observers of the LoginViewModel's loaded, sign-in-failed and error outputs act on this fragment.
 * Failed results are sorted by status code into an error screen, a return to sign-in options, or a
 * log entry only.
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

import app.account.ConnectionSettings;
import app.core.TextResources;
import app.launch.account.callbacks.ErrorMessageObserver;
import app.launch.account.callbacks.GoogleSignInRequester;
import app.launch.account.callbacks.GoogleSignUpNavigator;
import app.launch.account.callbacks.SerialSignInObserver;
import app.ui.base.BaseTitledFragment;
import app.ui.signin.EventViewModel;
import app.ui.signin.LoginViewModel;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;
import eu.veltero.maxielm.R;

import java.util.HashMap;

public class GoogleSignInFragment extends BaseTitledFragment {

    public static final int NONE = 0;

    public LoginViewModel accountViewModel;
    public EventViewModel googleViewModel;
    public GoogleSignInClient googleSignInClient;
    public NavController navController;

    /**
     * Starts empty and holds the ID token of the last account read in onActivityResult.
     */
    public String idToken = "";

    public final void showError(String errorText)
    {
        // Every call is logged, including calls with empty text, which then return without
        // navigating.
        Logger.addLog(Logger.Tag.App, "On error: " + errorText);
        if (errorText.isEmpty()) {
            return;
        }

        HashMap output = new HashMap();
        LocalizedString title = LocalizedString.network_signInFailed;
        String headerText = TextResources.getString(title);
        if (headerText == null) {
            throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
        }

        output.put("title", headerText);
        output.put("errorMsg", errorText);
        Bundle bundle = new Bundle();
        // Both keys are put just above, so each branch copies the given value into the bundle.
        if (output.containsKey("title")) {
            bundle.putString("title", (String) output.get("title"));
        } else {
            bundle.putString("title", "None");
        }
        if (output.containsKey("errorMsg")) {
            bundle.putString("errorMsg", (String) output.get("errorMsg"));
        } else {
            bundle.putString("errorMsg", "None");
        }
        navController.navigate(R.id.action_googleSignInError, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_external_sign_in, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        accountViewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        googleViewModel = new ViewModelProvider(this).get(EventViewModel.class);
        // showError and onActivityResult navigate with this controller, so they rely on the view
        // having been created.
        this.navController = Navigation.findNavController(view);

        googleViewModel.event.observe(getViewLifecycleOwner(), new GoogleSignInRequester(this));

        accountViewModel.loadedEvent.observe(getViewLifecycleOwner(), new GoogleSignUpNavigator(this));
        accountViewModel.signInFailedEvent.observe(getViewLifecycleOwner(), new SerialSignInObserver(this));
        accountViewModel.errorText.observe(getViewLifecycleOwner(), new ErrorMessageObserver(this));
    }

    @Override
    public void initViews() {
        setLocalizedTextById(R.id.loadingText, LocalizedString.ecu_loading);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored.
        if (requestCode == 3) {
            // Reads the sign-in result carried by the returned intent. A missing intent, a missing
            // account or a failed status give a task that carries the ApiException built from the
            // status.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                // getResult rethrows the task's ApiException, so a failed result goes to the catch
                // block. On success, the account's ID token is kept in idToken.
                GoogleSignInAccount accountInfo = task.getResult(ApiException.class);
                idToken = accountInfo.getIdToken();

                // Only the fourth argument carries data, the ID token; all the other arguments are
                // empty strings.
                ConnectionSettings settings = new ConnectionSettings("", "", "", idToken, "");
                accountViewModel.signIn(settings);
            } catch (ApiException exception2) {
                int error = exception2.getStatusCode();
                // For code 7, the localized network-error text is shown and a warning is logged,
                // for example "Failed to sign in, network error(7)". Codes 16 and 12501 return to
                // sign-in options with no message, and 12502 is only logged. Any other code logs
                // the exception and shows the localized unknown-error text.
                switch(error) {
                    case 7:
                        String errorText = TextResources.getString(LocalizedString.network_network_signInFailedNetworkError);
                        showError(errorText);
                        Logger.Tag tag = Logger.Tag.Core;
                        String errorMessage = "Failed to sign in, network error(" + error + ")";
                        Logger.addWarning(tag, errorMessage);
                        break;

                    case 16:
                        navController.navigate(R.id.action_googleSignInFragment_to_signInOptionsFragment, null);
                        break;
                    case 12501:
                        navController.navigate(R.id.action_googleSignInFragment_to_signInOptionsFragment, null);
                        break;
                    case 12502:
                        Logger.Tag tag2 = Logger.Tag.Core;
                        String errorMessage2 = "Google sign in currently in progress, ignoring...";
                        Logger.addWarning(tag2, errorMessage2);
                        break;
                    default:
                        Logger.Tag tag3 = Logger.Tag.Core;
                        String errorMessage3 = "Failed to sign in with google";
                        Logger.addError(tag3, errorMessage3, exception2);

                        String errorMessage4 = TextResources.getString(LocalizedString.network_unknownError);
                        showError(errorMessage4);
                        break;
                }
            }
        }
    }
}
