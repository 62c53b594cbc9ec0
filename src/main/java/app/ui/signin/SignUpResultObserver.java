/*
 * Publishes a sign-up result to SignUpViewModel: success logs a sign_up analytics event with
 * method Email, ends loading, clears the message and sets signUpSuccess; failure passes the
 * message to showError.
 */
package app.ui.signin;

import android.os.Bundle;

import app.account.LoginProvider;
import app.core.logs.LogArchiver;
import app.repository.Outcome;
import app.task.queue.TaskQueue;

public final class SignUpResultObserver implements TaskQueue.ResultCallback<Outcome<Void>>{
    public final SignUpViewModel viewModel;

    public SignUpResultObserver(SignUpViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResult(Outcome<Void> result) {
        if (result.success) {
            // log into analytics
            LoginProvider method = LoginProvider.Email;
            String method2 = method.name();
            Bundle bundle = new Bundle();
            bundle.putString("method", method2);
            LogArchiver.analytics.logEvent("sign_up", bundle);
            // publish success
            viewModel.loading.setValue(false);
            viewModel.message.setValue("");
            // Set last, after loading and message are reset.
            viewModel.signUpSuccess.setValue(true);
        } else {
            // publish sign up error
            viewModel.showError(result.message);
        }
    }
}
