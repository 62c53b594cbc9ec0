/*
 * Handles the session opened after a sign-up: success starts the account check through
 * AccountCheckObserver, failure logs and shows the result message. Unlike LoginResultObserver it
 * does not tell error codes apart.
 */
package app.ui.signin;

import app.net.OperationResult;
import app.task.queue.TaskQueue;

import eu.veltero.logger.Logger;

public final class SignInResultObserver implements TaskQueue.ResultCallback<OperationResult> {
    public final LoginViewModel viewModel;

    public SignInResultObserver(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResult(OperationResult result) {
        if (result.isOk()) {
            Logger.addLog(Logger.Tag.App, "Checking account");
            // Kept in accountRequest so onCleared can cancel it.
            viewModel.accountRequest = viewModel.repository.getSelectedAdapter();
            viewModel.accountRequest.addResultCallback(new AccountCheckObserver(viewModel));
        } else {
            Logger.addLog(Logger.Tag.App, "Sign in failed");
            viewModel.showError(result.message);
        }
    }
}
