/*
 * Result callback that hands observers of messageBoxResult a Feature.MessageBoxResult on both
 * paths: the success value as it is, or on failure the Outcome's message wrapped with a warning
 * icon.
 */
package app.connection2;

import app.repository.Outcome;
import app.task.queue.TaskQueue;

import eu.veltero.core.ecu.applicationhandler.MessageBox;
import eu.veltero.core.ecu.features.Feature;

import java.util.Objects;

public final class FeatureMessageCallback implements TaskQueue.ResultCallback {
    public final FeatureViewModel viewModel;

    public FeatureMessageCallback(FeatureViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResult(Object obj) {
        Outcome outcome = (Outcome) obj;
        Objects.requireNonNull(viewModel);
        if (outcome.success) {
            viewModel.messageBoxResult.setValue((Feature.MessageBoxResult) outcome.value);
        } else {
            // Failures become a box rather than going to a separate error field, so one observer
            // covers both paths.
            viewModel.messageBoxResult.setValue(new Feature.MessageBoxResult(MessageBox.Icon.Warning, outcome.message));
        }
    }
}
