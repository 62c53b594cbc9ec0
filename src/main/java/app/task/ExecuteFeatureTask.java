/*
 * Runs one action of a feature on an ECU with string arguments and wraps the result. A message box
 * result becomes a success Outcome, and a null becomes a failure carrying the localized
 * feature-execution error.
 */
package app.task;

import app.repository.Outcome;

import eu.veltero.core.ecu.Ecu;
import eu.veltero.core.ecu.features.Action;
import eu.veltero.core.ecu.features.Feature;
import eu.veltero.core.localization.LocalizedString;

import java.util.List;

public class ExecuteFeatureTask extends Task {

    public Feature feature;
    public List<String> args;
    public Ecu ecu;
    public Action action;

    public ExecuteFeatureTask(Ecu ecu, Feature feature, Action action, List<String> args) {
        this.ecu = ecu;
        this.feature = feature;
        this.args = args;
        this.action = action;
    }

    @Override
    public Object run() {
        // A null result is the only failure this task checks for; an exception from executeTest is
        // not caught here.
        Feature.MessageBoxResult boxResult = feature.executeTest(ecu, action, args);

        if (boxResult == null) {
            return Outcome.failure(LocalizedString.ecu_failedFeatureExecute);
        }
        return Outcome.success(boxResult);
    }
}
