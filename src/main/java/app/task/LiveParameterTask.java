/*
 * Polls the ECU in a loop until cancelled: reads the voltage, then each distinct request id of the
 * wanted parameters, and publishes each returned value whose parameter id is in the list. Values
 * reach the TaskRunner's result callback on the main thread through asyncTask.publish, and run
 * itself returns null.
 */
package app.task;

import app.account.CoroutineUtils;

import eu.veltero.core.ecu.Ecu;
import eu.veltero.core.ecu.parameters.ParameterId;
import eu.veltero.core.ecu.parameters.Value;

import java.util.HashSet;
import java.util.List;

public class LiveParameterTask extends Task {
    public Ecu ecu;
    public List<ParameterId> parameterIds;

    public LiveParameterTask(Ecu ecu, List<ParameterId> parameterIds) {
        this.ecu = ecu;
        this.parameterIds = parameterIds;
    }

    @Override
    public boolean isSilent() {
        return false;
    }

    @Override
    public Object run() {
        // The set reads each shared request once per pass, e.g. parameters with request ids 5, 5,
        // 7 give two reads.
        HashSet<Integer> requestIds = new HashSet<>();
        for (ParameterId pid : parameterIds) {
            requestIds.add(pid.requestId);
        }
        while (!isCancelled()) {
            ecu.readVoltage();
            for (int rid : requestIds) {
                // Checked per request so a cancel does not wait for the whole pass.
                if (isCancelled()) {
                    return null;
                }
                Value[] values = ecu.readLiveParameter(rid);
                if (values != null) {
                    for (Value value : values) {
                        ParameterId id = value.getParameterId();
                        // A request can return values for parameters that were not asked for, and
                        // these are dropped.
                        if (CoroutineUtils.anyMatch(parameterIds, id::equals)) {
                            asyncTask.publish(value);
                        }
                    }
                }
            }
        }
        return null;
    }
}
