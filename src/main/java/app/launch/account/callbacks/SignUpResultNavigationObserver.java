package app.launch.account.callbacks;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import eu.veltero.maxielm.R;
import eu.veltero.ui.launch.account.fragments.SignUpFragment;

/**
 * After a successful sign-up, opens SignUpResultFragment with the new account's e-mail and
 * password, which its button signs in with.
 */
public final class SignUpResultNavigationObserver implements Observer<Boolean> {
    public final SignUpFragment fragment;

    public SignUpResultNavigationObserver(SignUpFragment signUpFragment) {
        this.fragment = signUpFragment;
    }

    @Override
    public void onChanged(Boolean signUpSuccess) {
        if (signUpSuccess == null || !signUpSuccess) {
            return;
        }
        // Consumed, so coming back to the form does not open the result again.
        fragment.viewModel.signUpSuccess.setValue(false);
        Bundle bundle = new Bundle();
        bundle.putString("login", fragment.emailField.getText().toString());
        bundle.putString("password", fragment.passwordField.getText().toString());
        fragment.navController.navigate(R.id.action_signUpFragment_to_signUpResultFragment, bundle);
    }
}
