package app.launch.account.callbacks;

import android.content.Intent;
import android.view.View;

import app.account.SignUpForm;
import app.account.SignUpValidator;

import eu.veltero.logger.Logger;
import eu.veltero.ui.captchavalidation.CaptchaValidationActivity;
import eu.veltero.ui.launch.account.fragments.SignUpFragment;

/**
 * Validates the sign-up form. A failing check shows its message; a valid form first goes through
 * the captcha (CaptchaValidationActivity, request code 2), whose token the fragment's
 * onActivityResult sends with the form.
 */
public final class SignUpClickListener implements View.OnClickListener {
    public final SignUpFragment fragment;

    public SignUpClickListener(SignUpFragment signUpFragment) {
        this.fragment = signUpFragment;
    }

    @Override
    public void onClick(View view) {
        SignUpForm form = fragment.createRegistration();
        try {
            new SignUpValidator(form).validate();
        } catch (SignUpValidator.ValidationException e) {
            Logger.addLog(Logger.Tag.App, "Sign up form invalid: " + e.getMessage());
            fragment.viewModel.message.setValue(e.getMessage());
            return;
        }
        fragment.viewModel.message.setValue("");
        fragment.startActivityForResult(new Intent(fragment.requireContext(), CaptchaValidationActivity.class), 2);
    }
}
