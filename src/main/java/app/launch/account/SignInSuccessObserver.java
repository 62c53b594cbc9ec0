package app.launch.account;

import androidx.lifecycle.Observer;

import app.ui.signin.LoginViewModel;

import eu.veltero.logger.Logger;
import eu.veltero.ui.ecu.MainActivity;
import eu.veltero.ui.launch.account.SignInActivity;

/**
 * Opens MainActivity once the sign-in flow has finished (LoginViewModel.signedIn becomes true),
 * with the account check result and the database info, and lets the sign-in screen finish when
 * it stops.
 */
public final class SignInSuccessObserver implements Observer<Boolean> {
    public final SignInActivity activity;

    public SignInSuccessObserver(SignInActivity signInActivity) {
        this.activity = signInActivity;
    }

    /**
     * Null and false (the initial value) do nothing.
     */
    @Override
    public void onChanged(Boolean signedIn) {
        if (signedIn == null || !signedIn) {
            return;
        }
        Logger.addLog(Logger.Tag.App, "Signed in, MainActivity new instance");
        LoginViewModel viewModel = activity.viewModel;
        MainActivity.startMainActivity(activity, viewModel.currentSession, viewModel.license);
        activity.finishOnStop = true;
    }
}
