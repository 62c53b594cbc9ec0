/*
 * Reads either the ECU-info or the configuration parameters listed in the support data and
 * publishes every returned Value one at a time. Parameters are grouped by request id, so each
 * request is sent only once. The task result is always null, so values reach the caller only
 * through publish.
 */
package app.task;

import eu.veltero.core.ecu.Ecu;
import eu.veltero.core.ecu.parameters.Parameter;
import eu.veltero.core.ecu.parameters.Value;
import eu.veltero.logger.Logger;
import eu.veltero.logger.Logger.Tag;

import java.util.HashSet;
import java.util.Set;

public class ReadParametersTask extends Task {

    public Ecu ecu;
    public Ecu.Support support;
    public Ecu.ParameterType parameterType;

    public ReadParametersTask(Ecu ecu, Ecu.Support support, Ecu.ParameterType parameterType) {
        this.ecu = ecu;
        this.support = support;
        this.parameterType = parameterType;
    }

    @Override
    public Object run() {
        Logger.addLog(Tag.Debug, "start");

        Parameter[] supportedParameters;
        if (parameterType == Ecu.ParameterType.EcuInfo) {
            supportedParameters = support.getEcuInfos();
        } else if (parameterType == Ecu.ParameterType.Configuration) {
            supportedParameters = support.getConfigurations();
        } else {
            // Only these two parameter kinds are handled; any other type fails the task at once
            // with a RuntimeException.
            throw new RuntimeException("Wrong parameter type " + parameterType);
        }

        // Parameters that share a request id cause one read; for example, five parameters over two
        // request ids make two ECU reads. Set iteration order means requests do not follow
        // parameter order.
        Set<Integer> requestIds = new HashSet<>();
        for (Parameter parameter : supportedParameters) {
            requestIds.add(parameter.getRequestID());
        }

        for (Integer requestId : requestIds) {
            if (isCancelled()) {
                Logger.addLog(Tag.Debug, "cancelled");
                return null;
            }
            Value[] values;
            if (parameterType == Ecu.ParameterType.EcuInfo) {
                values = ecu.readEcuInfo(requestId);
            } else {
                values = ecu.readEcuConfiguration(requestId);
            }

            // A failed request is skipped without logging, and the remaining requests still run.
            if (values == null) {
                continue;
            }
            for (Value value : values) {
                asyncTask.publish(value);
            }
        }

        Logger.addLog(Tag.Debug, "finished");
        return null;
    }
}
