/*
 * Contract for one ECU session. Identity and capability queries return directly, while reading
 * values, DTCs and lambdas, feature actions, stop and reset return TaskHandle results produced by
 * queued work. Callers keep a collected value list through clearValues, addValue, hasNoValues and
 * getValues, and can set a refresh rate that the session stores. SimulatedEcuSession implements it
 * and wraps success or failure in Outcome values.
 */
package ecu.api;

import app.repository.Outcome;
import app.task.queue.TaskHandle;

import eu.veltero.core.ecu.Ecu;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.features.Action;
import eu.veltero.core.ecu.features.Feature;
import eu.veltero.core.ecu.lambdas.Lambda;
import eu.veltero.core.ecu.lambdas.LambdaResult;
import eu.veltero.core.ecu.parameters.Dtc;
import eu.veltero.core.ecu.parameters.Parameter;
import eu.veltero.core.ecu.parameters.ParameterId;
import eu.veltero.core.ecu.parameters.Value;

import java.util.List;
import java.util.Set;

/**
 * ECU operation calls
 */
public interface EcuSession {
    String getVin();

    List<Feature> getFeatures();

    List<Feature> getOptionalFeatures();

    List<Feature> getUnsupportedFeatures();

    TaskHandle<Outcome<List<Value>>> readFeatureValues(Feature feature, List<String> filter);

    TaskHandle<Outcome<Void>> stop();

    void setListener(Listener listener);

    void removeListener(Listener listener);

    boolean isActive();

    TaskHandle<Outcome<List<Dtc>>> readDtcs();

    List<Parameter> getParameters();

    TaskHandle<Outcome<List<LambdaResult>>> runLambda(Lambda lambda);

    List<Lambda> getLambdas();

    String getBatteryVoltage();

    /**
     * In the simulated implementation, readings arrive one Value at a time through the task's
     * publish while it runs, and the task itself finishes with null.
     */
    TaskHandle<Value> readParameters(List<ParameterId> parameters);

    TaskHandle<Value> readValuesOfType(Ecu.ParameterType type);

    void clearValues();

    void addValue(Value value);

    boolean hasNoValues();

    List<Value> getValues();

    int getRefreshRate();

    void setRefreshRate(int refreshRate);

    EcuInfo getEcuInfo();

    Set<Ecu.Access> getAccessRights();

    TaskHandle<Void> reset();

    TaskHandle<Outcome<Feature.MessageBoxResult>> runFeatureAction(Feature feature,
                                                                   Action action,
                                                                   List<String> valueIdFilter);

    List<Parameter> getSupportedParameters();

    List<Parameter> getParameterList();

    /**
     * Single-method change callback, registered through setListener and dropped through
     * removeListener.
     */
    interface Listener {
        void onChanged();
    }
}
