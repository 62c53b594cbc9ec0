/*
 * Reads a feature's values from an ECU, once or repeatedly until cancelled. Repeated reading
 * happens when the feature's read definition says to execute in the background, and each read is
 * published. Every read is wrapped in an Outcome. A null read becomes a failure whose message is
 * the localized template formatted with the ECU's last status value.
 */
package app.task;

import app.repository.Outcome;
import app.core.TextResources;

import eu.veltero.core.ecu.Ecu;
import eu.veltero.core.ecu.features.Action;
import eu.veltero.core.ecu.features.Feature;
import eu.veltero.core.ecu.parameters.Value;
import eu.veltero.core.localization.LocalizedString;

import java.util.List;
import java.util.Locale;

public class ReadFeatureTask extends Task {

    public Ecu ecu;
    public Feature feature;
    public List<String> args;

    public ReadFeatureTask(Ecu ecu, Feature feature, List<String> args) {
        this.ecu = ecu;
        this.feature = feature;
        this.args = args;
    }

    @Override
    public Object run() {
        if (feature.getReadDef().getIsLong() == Action.WaitDialogType.ExecuteInBackground) {
            // Failed reads are published too and the loop goes on. It ends only on cancellation or
            // interrupt, and both return the interrupted failure, so a background read never
            // returns success.
            while (!isCancelled()) {
                Outcome<List<Value>> values = readOnce();
                asyncTask.publish(values);
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    return Outcome.failure(LocalizedString.connectTask_interrupted);
                }
            }
            return Outcome.failure(LocalizedString.connectTask_interrupted);
        } else {
            return readOnce();
        }
    }

    public Outcome<List<Value>> readOnce() {
        List<Value> values = feature.readTest(ecu, args);
        if (values == null) {
            String format = TextResources.getString(LocalizedString.ecu_failedFeatureRead);
            return Outcome.failureWithMessage(String.format(Locale.ENGLISH, format, ecu.getLastStatusValue()));
        }
        return Outcome.success(values);
    }

    @Override
    public boolean isSilent() {
        return false;
    }
}
