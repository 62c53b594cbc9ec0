/*
 * Completes refreshSession: whatever the shutdown outcome, success or failure, it calls logout on
 * the sign-in view model.
 */
package app.ui.signin;

import app.repository.Outcome;
import app.task.queue.TaskQueue;

public final class LogoutObserver implements TaskQueue.ResultCallback<Outcome<Void>>{
    public final SignInViewModel viewModel;

    public LogoutObserver(SignInViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResult(Outcome<Void> result) {
        // logout
        viewModel.logout();
    }
}
