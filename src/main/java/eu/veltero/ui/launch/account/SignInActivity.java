/*
 * Hosts sign-in once the app is initialized. A LoginViewModel signedIn observer reacts to a
 * successful sign-in, and setting finishOnStop makes the activity finish at its next onStop.
 */
package eu.veltero.ui.launch.account;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.launch.account.SignInSuccessObserver;
import app.ui.signin.LoginViewModel;

import eu.veltero.maxielm.R;
import eu.veltero.ui.base.BaseActivity;

public class SignInActivity extends BaseActivity {

    public LoginViewModel viewModel;
    public boolean finishOnStop = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the app is not initialized, only the base onCreate runs: no layout is set and
        // viewModel stays null.
        if (!isAppInitialized()) {
            super.onCreate(savedInstanceState);

            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_activity);

        setupCarTop();
        carTopView.centerCar(false);

        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        viewModel.signedIn.observe(this, new SignInSuccessObserver(this));
    }

    @Override
    public void onStop() {
        super.onStop();

        if (finishOnStop) {
            finish();
        }
    }
}
