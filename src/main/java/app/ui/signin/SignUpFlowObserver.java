/*
 * Continues after an account is created from LoginViewModel: on success it names the sign-up
 * method from the form, records analytics and a start time, then opens a session with the form's
 * tokens and passes the result to SignInResultObserver. A failed sign-up only shows the outcome
 * message.
 */
package app.ui.signin;

import android.app.Application;
import android.os.Bundle;

import app.account.ConnectionSettings;
import app.account.LoginProvider;
import app.account.SignUpForm;
import app.core.logs.LogArchiver;
import app.repository.Outcome;
import app.task.queue.TaskQueue;

import eu.veltero.logger.Logger;

import app.account.CoroutineUtils;

public final class SignUpFlowObserver implements TaskQueue.ResultCallback<Outcome<Void>> {
    public final LoginViewModel viewModel;
    public final SignUpForm request;

    public SignUpFlowObserver(LoginViewModel viewModel, SignUpForm request) {
        this.viewModel = viewModel;
        this.request = request;
    }

    @Override
    public final void onResult(Outcome<Void> outcome) {
        if (outcome.success) {
            Application context = viewModel.getApplication();
            // Taken from the first non-empty of email, Facebook token and Google token, in that
            // order; a form with all three null or empty throws.
            LoginProvider provider;
            // SignUpForm carries the Facebook token in 'language' and the Google token in
            // 'country' (SignUpTask sends them as facebook_token / gmail_token).
            if (request.email != null && !request.email.isEmpty())
                provider = LoginProvider.Email;
            else if (request.language != null && !request.language.isEmpty())
                provider = LoginProvider.Facebook;
            else if (request.country != null && !request.country.isEmpty())
                provider = LoginProvider.Google;
            else
                throw new RuntimeException("Failed to recognize sign method");
            // log into analytics
            String method = provider.name();
            Bundle bundle = new Bundle();
            bundle.putString("method", method);
            // Logged as a "login" event, the same name LoginResultObserver uses.
            LogArchiver.analytics.logEvent("login", bundle);
            // log sign in start
            CoroutineUtils.putLongPref(context, "key_login_started", System.currentTimeMillis());
            // sign in
            ConnectionSettings request = new ConnectionSettings("", "", "", this.request.country, this.request.language);
            // The local request built above shadows the field, hence this.request; it passes empty
            // strings for the first three arguments and the form's country and language last. The
            // handle goes into signInRequest so onCleared can cancel it.
            viewModel.signInRequest = viewModel.repository.openSession(request);
            viewModel.signInRequest.addResultCallback(new SignInResultObserver(viewModel));
        } else {
            Logger.addLog(Logger.Tag.App, "Sign up failed");
            // Only the outcome message is shown; no session is opened.
            viewModel.showError(outcome.message);
        }
    }
}
