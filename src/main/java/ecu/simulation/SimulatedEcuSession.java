/*
 * Simulates a live ECU session on top of EcuParameters built from the connected EcuInfo. Each
 * asynchronous call submits a silent MyTask to the shared TaskQueue; the task sleeps to imitate
 * bus latency, then returns canned data or publishes values from ecuData. Some state is shared
 * between calls: reset sets ecuData ready, which makes readDtcs return no faults instead of four,
 * and stop clears the active flag at once. The caller fills and reads the values list. Identity,
 * battery voltage and access rights are fixed.
 */
package ecu.simulation;

import app.repository.Outcome;
import ecu.api.EcuSession;
import app.obd.parameters.EcuParameters;
import app.obd.parameters.ParameterEntry;
import app.task.Task;
import app.task.queue.TaskHandle;
import app.task.queue.TaskQueue;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Simulated ECU operations
 */
public class SimulatedEcuSession implements EcuSession {
    /**
     * Source of the parameters, lambdas and DTC text, and holder of the ready flag that reset and
     * readDtcs share. It is built once from ecuInfo in the constructor.
     */
    public final EcuParameters ecuData;
    public final EcuInfo ecuInfo;
    /**
     * Pause before each reading in readParameters; SimulatedEcuConnector passes 30.
     */
    public final int pollDelayMs;
    /**
     * Value store managed by the caller. getValues hands out this same list, so changes made
     * through it are seen by the session.
     */
    public final List<Value> values = new ArrayList<>();
    /**
     * Starts true; only stop sets it to false, and no call sets it back.
     */
    public boolean active = true;
    public Listener listener;
    /**
     * Only stored and returned here; none of the simulated reads uses it.
     */
    public int refreshRate;

    public SimulatedEcuSession(EcuInfo ecuInfo, int pollDelayMs, int rate) {
        this.ecuInfo = ecuInfo;
        this.pollDelayMs = pollDelayMs;
        this.refreshRate = rate;
        this.ecuData = new EcuParameters(ecuInfo);
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public TaskHandle<Outcome<Void>> stop() {
        // The flag drops before the task is queued, so isActive is false immediately. The returned
        // handle completes about 2 s later with success, or with a failure outcome if the sleep is
        // interrupted.
        active = false;
        return TaskQueue.getInstance().submit(new MyTask<Outcome<Void>>() {
            @Override
            public Outcome<Void> run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    return Outcome.failureWithMessage("Interrupted");
                }
                return Outcome.success(null);
            }
        });
    }

    @Override
    public List<Lambda> getLambdas() {
        return ecuData.getLambdas();
    }

    @Override
    public List<Feature> getFeatures() {
        // No features are simulated; the optional and unsupported feature lists below are empty as
        // well.
        return Collections.emptyList();
    }

    @Override
    public List<Parameter> getParameters() {
        return ecuData.getParameters();
    }

    @Override
    public int getRefreshRate() {
        return refreshRate;
    }

    @Override
    public void setListener(Listener listener) {
        // Holds a single listener, so a new call replaces the previous one.
        this.listener = listener;
    }

    @Override
    public void removeListener(Listener listener) {
    }

    @Override
    public TaskHandle<Void> reset() {
        return TaskQueue.getInstance().submit(new MyTask<Void>() {
            @Override
            public Void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return null;
                }
                // Marking the data ready clears the simulated faults, so later readDtcs calls
                // return an empty list. If the sleep is interrupted, the task returns before this
                // line and ready is left unchanged.
                ecuData.setReady(true);
                return null;
            }
        });
    }

    @Override
    public TaskHandle<Outcome<List<Value>>> readFeatureValues(Feature feature, List<String> filter) {
        return null;
    }

    @Override
    public TaskHandle<Outcome<Feature.MessageBoxResult>> runFeatureAction(final Feature feature,
                                                                          final Action action,
                                                                          final List<String> valueIdFilter) {
        return null;
    }

    @Override
    public TaskHandle<Outcome<List<Dtc>>> readDtcs() {
        return TaskQueue.getInstance().submit(new MyTask<Outcome<List<Dtc>>>() {
            @Override
            public Outcome<List<Dtc>> run() {
                try {
                    // A one-second delay stands in for reading fault memory. An interrupt yields a
                    // failure outcome rather than an empty list.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return Outcome.failureWithMessage("Failed to read dtc");
                }
                List<Dtc> dtcs;
                // Once reset has set ecuData ready, no faults are reported. Otherwise four DTCs
                // are built: the last repeats P0190 and carries ten freeze-frame entries, while
                // the other three carry none.
                if (ecuData.getReady()) {
                    dtcs = Collections.emptyList();
                } else {
                    dtcs = Arrays.asList(
                            // Pending
                            ecuData.createDtc("P0115",
                                    ecuData.getFaultTextHead(),
                                    0x02B3E0, 0x02D204, 0x02A5D0, new Dtc.FreezeData[0]),
                            ecuData.createDtc("P0190",
                                    ecuData.getFaultTextTail(),
                                    0x02B40D, 0x02D204, 0x02A61B, new Dtc.FreezeData[0]),
                            ecuData.createDtc("P1113",
                                    ecuData.getFaultTextTail(),
                                    0x0013E4, 0x000000, 0x000000, new Dtc.FreezeData[0]),
                            ecuData.createDtc("P0190",
                                    ecuData.getFaultTextTail(),
                                    0x02B40D, 0x02D204, 0x02A61B, new Dtc.FreezeData[]{
                                    ecuData.createFreezeData("%", 0xC76C),
                                    ecuData.createFreezeData("Km/h", 0x07C6),
                                    ecuData.createFreezeData("%", 0xC797),
                                    ecuData.createFreezeData("", 0xC7B0),
                                    ecuData.createFreezeData("kPa", 0x541F),
                                    ecuData.createFreezeData("°C", 0xC7B1),
                                    ecuData.createFreezeData("", 0xC7AE),
                                    ecuData.createFreezeData("", 0xC7AF),
                                    ecuData.createFreezeData("kPa", 0x0268F0),
                                    ecuData.createFreezeData("Rpm", 0xC7B4)})
                    );
                }
                return Outcome.success(dtcs);
            }
        });
    }

    @Override
    public void setRefreshRate(int refreshRate) {
        this.refreshRate = refreshRate;
    }

    @Override
    public void clearValues() {
        values.clear();
    }

    @Override
    public boolean hasNoValues() {
        return values.isEmpty();
    }

    @Override
    public List<Feature> getUnsupportedFeatures() {
        return Collections.emptyList();
    }

    @Override
    public List<Feature> getOptionalFeatures() {
        return Collections.emptyList();
    }

    @Override
    public Set<Ecu.Access> getAccessRights() {
        // Builds a fresh set on each call with four access rights, so callers can change the
        // returned set without affecting later calls.
        Set<Ecu.Access> accessSet = new HashSet<>();
        accessSet.add(Ecu.Access.ReadEcuInfo);
        accessSet.add(Ecu.Access.ReadParameters);
        accessSet.add(Ecu.Access.ReadFaultCodes);
        accessSet.add(Ecu.Access.ExecuteLambda);
        return accessSet;
    }

    @Override
    public TaskHandle<Value> readValuesOfType(Ecu.ParameterType type) {
        return TaskQueue.getInstance().submit(new MyTask<Value>() {
            @Override
            public Value run() {
                // Walks every parameter in ecuData and publishes one value every 300 ms. With five
                // parameters, that is five values over roughly 1.5 s, after which the task
                // completes with null. An interrupt stops it early, also with null.
                for (Parameter parameter : ecuData.getParameters()) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        return null;
                    }
                    System.currentTimeMillis();
                    // Text readings come from getTextParameters, looked up by the parameter's
                    // request id.
                    Value value = ecuData.getTextParameters().get(parameter.getRequestID()).toValue();
                    asyncTask.publish(value);
                }
                return null;
            }
        });
    }

    @Override
    public List<Value> getValues() {
        // Returns the live list, not a copy.
        return values;
    }

    @Override
    public void addValue(Value value) {
        values.add(value);
    }

    @Override
    public TaskHandle<Value> readParameters(List<ParameterId> parameters) {
        // Takes a snapshot of the requested ids, so later changes to the caller's list do not
        // alter the polling loop.
        final List<ParameterId> copy = new ArrayList<>(parameters);
        return TaskQueue.getInstance().submit(new MyTask<Value>() {
            @Override
            public Value run() {
                // Polls the ids in turn until the handle is cancelled. With pollDelayMs at 30 and
                // three ids, each id is refreshed about every 90 ms. The task's final result is
                // null, since readings arrive only through publish.
                while (!isCancelled()) {
                    for (int i = 0; i < copy.size(); i++) {
                        // Create fake reading
                        ParameterId parameterId = copy.get(i);
                        try {
                            Thread.sleep(pollDelayMs);
                        } catch (InterruptedException e) {
                            return null;
                        }
                        System.currentTimeMillis();
                        ParameterId requested = copy.get(i);
                        System.currentTimeMillis();
                        // The value entry is looked up by the id's requestId and converted with
                        // toValue before it is published.
                        Value value = ecuData.getValueParameters().get(requested.requestId).toValue();
                        asyncTask.publish(value);
                    }
                }
                return null;
            }
        });
    }

    @Override
    public List<Parameter> getParameterList() {
        List<Parameter> list = new ArrayList<>();
        // Collects the Parameter of each value entry into a new list, in ecuData's iteration
        // order.
        for (ParameterEntry entry : ecuData.getValueParameters()) {
            list.add(entry.getParameter());
        }
        return list;
    }

    @Override
    public EcuInfo getEcuInfo() {
        return ecuInfo;
    }

    @Override
    public List<Parameter> getSupportedParameters() {
        return null;
    }

    @Override
    public TaskHandle<Outcome<List<LambdaResult>>> runLambda(final Lambda lambda) {
        return TaskQueue.getInstance().submit(new MyTask<Outcome<List<LambdaResult>>>() {
            @Override
            public Outcome<List<LambdaResult>> run() {
                try {
                    // A 1.5 s delay; an interrupt returns null instead of an Outcome.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    return null;
                }
                List<LambdaResult> results;
                // Lambda ids 1 and 2 each yield one canned result. Any other id yields three
                // results: a temperature row followed by the id 1 and id 2 rows. Every result
                // carries the lambda's name.
                if (lambda.getId() == 1) {
                    results = Collections.singletonList(
                            new LambdaResult(1, "$A0", lambda.getName(), "", "1.27124", "0.39986", "3.99763"));
                } else if (lambda.getId() == 2) {
                    results = Collections.singletonList(
                            new LambdaResult(1, "$A0", lambda.getName(), "mV", "0.000", "0.000", "0.000"));
                } else {
                    results = Arrays.asList(
                            new LambdaResult(1, "$A0", lambda.getName(), "°C", "751.9", "0.0", "670.078"),
                            new LambdaResult(1, "$A0", lambda.getName(), "", "1.27124", "0.39986", "3.99763"),
                            new LambdaResult(1, "$A0", lambda.getName(), "mV", "0.000", "0.000", "0.000"));
                }
                return Outcome.success(results);
            }
        });
    }

    @Override
    public String getBatteryVoltage() {
        // A fixed reading; the simulated battery voltage never changes.
        return "11.3V";
    }

    @Override
    public String getVin() {
        // The same VIN for every simulated session, whatever ecuInfo it was built from.
        return "SAJWA0ES6DPS56028";
    }

    /**
     * Shared base for this session's queued tasks; each one reports itself as silent, unlike the
     * connector's connectEcu task.
     */
    public static abstract class MyTask<T> extends Task<T> {
        @Override
        public boolean isSilent() {
            return true;
        }
    }
}
