/*
 * Receives the outcome of the ECU disconnect task started during splash loading and completes the
 * load from there. A successful outcome fires the view model's loaded event and logs that loading
 * finished. A failed outcome publishes its message as the view model's error message and logs it
 * as a load failure.
 */
package app.splash;

import app.repository.Outcome;
import app.task.queue.TaskQueue;

import eu.veltero.logger.Logger;

import java.util.Objects;

public final class DisconnectCompleteListener implements TaskQueue.ResultCallback {
    public final SplashViewModel viewModel;

    @Override
    public final void onResult(Object obj) {
        SplashViewModel splashViewModel = this.viewModel;
        Outcome outcome = (Outcome) obj;
        Objects.requireNonNull(splashViewModel);
        if (outcome.success) {
            splashViewModel.loadedEvent.setValue(null);
            Logger.addLog(Logger.Tag.App, "Load finished");
            return;
        }
        String message = outcome.message;
        splashViewModel.errorMessage.setValue(message);
        Logger.addError(Logger.Tag.Core, "Failed to load the app", new Throwable(message));
    }


    public DisconnectCompleteListener(SplashViewModel splashViewModel) {
        this.viewModel = splashViewModel;
    }
}
