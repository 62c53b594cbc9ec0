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
            Application context = viewModel.c_3;
            LoginProvider provider;
            if (request.email != null && !request.email.isEmpty())
                provider = LoginProvider.Email;
            else if (request.facebookToken != null && !request.facebookToken.isEmpty())
                provider = LoginProvider.Facebook;
            else if (request.googleToken != null && !request.googleToken.isEmpty())
                provider = LoginProvider.Google;
            else
                throw new RuntimeException("Failed to recognize sign method");
            // log into analytics
            String method = provider.name();
            Bundle bundle = new Bundle();
            bundle.putString("method", method);
            LogArchiver.analytics.a("login", bundle);
            // log sign in start
            CoroutineUtils.saveLong(context, "key_login_started", System.currentTimeMillis());
            // sign in
            ConnectionSettings request = new ConnectionSettings("", "", "", this.request.googleToken, this.request.facebookToken);
            viewModel.signInRequest = viewModel.repository.openSession(request);
            viewModel.signInRequest.addResultCallback(new SignInResultObserver(viewModel));
        } else {
            Logger.addLog(Logger.Tag.App, "Sign up failed");
            viewModel.showError(outcome.message);
        }
    }
}
