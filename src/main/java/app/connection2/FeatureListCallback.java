/*
 * Result callback for a feature read. On a successful Outcome it logs and publishes the value as a
 * List to values; otherwise it publishes the Outcome's message to featureMessage.
 */
package app.connection2;

import app.repository.Outcome;
import app.task.queue.TaskQueue;

import eu.veltero.logger.Logger;

import java.util.List;
import java.util.Objects;

public final class FeatureListCallback implements TaskQueue.ResultCallback {
    public final FeatureViewModel viewModel;

    public FeatureListCallback(FeatureViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResult(Object obj) {
        Outcome outcome = (Outcome) obj;
        Objects.requireNonNull(viewModel);
        if (outcome.success) {
            Logger.addLog(Logger.Tag.App, "Read feature success");
            // Raw cast: a value that is not a List throws ClassCastException here.
            viewModel.values.setValue((List) outcome.value);
        } else {
            viewModel.featureMessage.setValue(outcome.message);
        }
    }
}
