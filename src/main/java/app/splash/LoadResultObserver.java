/*
 * Handles each Resource published by the splash load task. Progress updates go to the view model's
 * status message. A failure sets the error message and logs it. Success stores the loaded
 * LicenseResult and DbInfo in the view model and then fires the loaded event directly. If an
 * earlier ECU session is still active, it stops that session first and leaves the loaded event to
 * DisconnectCompleteListener, which gets the stop task's outcome.
 */
package app.splash;

import app.account.network.DbInfo;
import app.core.TextResources;
import app.core.logs.LogArchiver;
import app.license.response.LicenseResult;
import app.repository.RepositoryManager;
import app.repository.Resource;
import app.task.TaskState;
import app.task.queue.TaskQueue;

import ecu.api.EcuSession;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;

import java.util.Objects;

public final class LoadResultObserver implements TaskQueue.ResultCallback {
    public final SplashViewModel viewModel;

    @Override
    public final void onResult(Object obj) {
        SplashViewModel splashViewModel = this.viewModel;
        Resource resource = (Resource) obj;
        Objects.requireNonNull(splashViewModel);
        // Any status other than InProgress and Success falls to the final branch and is treated as
        // an error.
        TaskState.Status status = resource.status;
        if (status == TaskState.Status.InProgress) {
            splashViewModel.statusMessage.setValue(resource.message);
        } else if (status == TaskState.Status.Success) {
            LoadResult loadResult = (LoadResult) resource.data;
            LicenseResult licenseResult = loadResult.ecuInfo;
            DbInfo dbInfo = loadResult.ecuConfig;
            // These are stored before any disconnect, so they are already set whenever the loaded
            // event fires, whether here or from the disconnect callback.
            splashViewModel.ecuInfo = licenseResult;
            splashViewModel.ecuConfig = dbInfo;

            // If there is an active ecu session.
            EcuSession ecuSession = RepositoryManager.getInstance().ecuRepository;
            if (ecuSession != null && ecuSession.isActive()) {

                // Stop the active session.
                Logger.addError(Logger.Tag.App, "Ecu not disconnected", new Throwable("Ecu not disconnected"));
                LogArchiver.analytics.logEvent("ecu_not_disconnected", null);

                // Set message for the user.
                String closingMessage = TextResources.getString(LocalizedString.disconnect_closingEcuConnection);
                splashViewModel.statusMessage.setValue(closingMessage);

                // Stop task
                splashViewModel.disconnectTask = ecuSession.stop();
                splashViewModel.disconnectTask.addResultCallback(new DisconnectCompleteListener(splashViewModel));
                return;
            }

            splashViewModel.loadedEvent.setValue(null);
            Logger.addLog(Logger.Tag.App, "Load finished");
            return;
        } else {
            String message = resource.message;
            splashViewModel.errorMessage.setValue(message);
            Logger.addError(Logger.Tag.Core, "Failed to load the app", new Throwable(message));
        }
    }


    public LoadResultObserver(SplashViewModel splashViewModel) {
        this.viewModel = splashViewModel;
    }
}
