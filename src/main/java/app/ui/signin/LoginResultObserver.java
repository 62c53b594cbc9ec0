package app.ui.signin;

import android.app.Application;
import android.os.Bundle;

import app.account.ConnectionSettings;
import app.account.CoroutineUtils;
import app.account.LoginProvider;
import app.core.logs.LogArchiver;
import app.elm.response.ResultCode;
import app.net.OperationResult;
import app.task.queue.TaskQueue;
import app.util.StringBuilderFactory;

import eu.veltero.logger.Logger;

public final class LoginResultObserver implements TaskQueue.ResultCallback<OperationResult> {
    public final LoginViewModel viewModel;
    public final ConnectionSettings credentials;

    public LoginResultObserver(LoginViewModel viewModel, ConnectionSettings credentials) {
        this.viewModel = viewModel;
        this.credentials = credentials;
    }

    @Override
    public final void onResult(OperationResult result) {
        if (result.isOk()) {
            Application context = viewModel.c_3;
            LoginProvider provider;
            if (credentials.email != null && !credentials.email.isEmpty())
                provider = LoginProvider.Email;
            else if (credentials.facebookToken != null && !credentials.facebookToken.isEmpty())
                provider = LoginProvider.Facebook;
            else if (credentials.googleToken != null && !credentials.googleToken.isEmpty())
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
            // continue flow
            viewModel.accountRequest = viewModel.repository.getSelectedAdapter();
            viewModel.accountRequest.addResultCallback(new AccountCheckObserver(viewModel));
        } else if (result.status == ResultCode.UserDoesNotExist) {
            StringBuilderFactory.log("UserDoesNotExist - unexpected response", Logger.Tag.App, "UserDoesNotExist - unexpected response");
            viewModel.showError(result.message);
        } else if (result.status == ResultCode.SignInWithSerialNumber) {
            viewModel.signInFailedEvent.k(null);
            viewModel.showError("");
        } else if (result.status == ResultCode.WrongCaptcha) {
            viewModel.signUpFailedEvent.k(null);
            viewModel.showError("");
        } else {
            Logger.addLog(Logger.Tag.App, "Error on sign in");
            viewModel.showError(result.message);
        }
    }
}
