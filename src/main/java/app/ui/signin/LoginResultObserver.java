/*
 * Reacts to the session-open result started by LoginViewModel.signIn. On success it works out
 * which sign-in method the credentials used, records it for analytics along with a start
 * timestamp, then chains the account check through AccountCheckObserver. Failures are sorted by
 * result code into events or messages for the screen, each ending the loading state through
 * showError.
 */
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
            Application context = viewModel.getApplication();
            LoginProvider provider;
            // The first non-empty field wins, in the order username, Facebook token, Google token;
            // credentials with all three null or empty throw, since no method can be named. An
            // empty username with a non-empty Facebook token gives Facebook.
            if (credentials.username != null && !credentials.username.isEmpty())
                provider = LoginProvider.Email;
            else if (credentials.facebookToken != null && !credentials.facebookToken.isEmpty())
                provider = LoginProvider.Facebook;
            else if (credentials.gmailToken != null && !credentials.gmailToken.isEmpty())
                provider = LoginProvider.Google;
            else
                throw new RuntimeException("Failed to recognize sign method");
            // log into analytics
            String method = provider.name();
            // The analytics event is named "login" and carries the provider's enum name under
            // "method".
            Bundle bundle = new Bundle();
            bundle.putString("method", method);
            LogArchiver.analytics.logEvent("login", bundle);
            // log sign in start
            CoroutineUtils.putLongPref(context, "key_login_started", System.currentTimeMillis());
            // continue flow
            viewModel.accountRequest = viewModel.repository.getSelectedAdapter();
            // The handle goes into accountRequest so onCleared can cancel the check if the view
            // model is cleared mid-flow.
            viewModel.accountRequest.addResultCallback(new AccountCheckObserver(viewModel));
        } else if (result.status == ResultCode.UserDoesNotExist && (credentials.username == null || credentials.username.isEmpty())) {
            // A Google or Facebook token without an account: the user signs up with that token
            // (loadedEvent leads to ExternalSignUpFragment).
            viewModel.loadedEvent.setValue(null);
            // An empty text only ends loading, because showError skips errorText for empty
            // strings, so no message appears.
            viewModel.showError("");
        } else if (result.status == ResultCode.UserDoesNotExist) {
            // With a non-empty username this code is unexpected, so it is logged as an error with
            // a fresh Throwable for a stack trace before its message is shown.
            Logger.addError(Logger.Tag.App, "UserDoesNotExist - unexpected response", new Throwable("UserDoesNotExist - unexpected response"));
            viewModel.showError(result.message);
        } else if (result.status == ResultCode.SignInWithSerialNumber) {
            // SignInWithSerialNumber and WrongCaptcha each fire their own event and end loading
            // without an error text.
            viewModel.signInFailedEvent.setValue(null);
            viewModel.showError("");
        } else if (result.status == ResultCode.WrongCaptcha) {
            viewModel.signUpFailedEvent.setValue(null);
            viewModel.showError("");
        } else {
            Logger.addLog(Logger.Tag.App, "Error on sign in");
            viewModel.showError(result.message);
        }
    }
}
