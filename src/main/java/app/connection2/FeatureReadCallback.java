/*
 * Publishes a feature read's result to the FeatureViewModel. Success logs and sets values to the
 * Outcome's value as a List; failure sets featureMessage to the Outcome's message.
 */
package app.connection2;

import app.repository.Outcome;
import app.task.queue.TaskQueue;

import eu.veltero.logger.Logger;

import java.util.List;
import java.util.Objects;

public final class FeatureReadCallback implements TaskQueue.ResultCallback {
    public final FeatureViewModel viewModel;

    public FeatureReadCallback(FeatureViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResult(Object obj) {
        Outcome outcome = (Outcome) obj;
        // Fails fast with NullPointerException if the callback was built without a view model.
        Objects.requireNonNull(viewModel);
        if (outcome.success) {
            Logger.addLog(Logger.Tag.App, "Read feature success");
            viewModel.values.setValue((List) outcome.value);
        } else {
            viewModel.featureMessage.setValue(outcome.message);
        }
    }
}
