/*
 * Captures one reading from a Value: its request id and id combined into a ParameterId, the string
 * value, creation time, validity flag and ParameterDomain.
 */
package app.ecu.param;

import eu.veltero.core.ecu.parameters.ParameterDomain;
import eu.veltero.core.ecu.parameters.ParameterId;
import eu.veltero.core.ecu.parameters.Value;

public class ValueSnapshot {
    public ValueSnapshot(Value data) {
        int requestId = data.getRequestId();
        int id = data.getId();
        String value = data.getValue();
        ParameterDomain domain = data.getDomain();
        long timestamp = data.getCreateTime();
        boolean valid = data.isValid();
        this.parameterId = new ParameterId(requestId, id);
        this.value = value;
        this.timestamp = timestamp;
        this.domain = domain;
        this.valid = valid;
    }

    public ParameterId parameterId;
    public String value;
    public long timestamp;
    public final ParameterDomain domain;
    public boolean valid;

    /**
     * True for Int, Double and Uint domains; any other domain type counts as non-numeric, and
     * ParameterItem.update then leaves hasRange false.
     */
    public boolean isNumeric() {
        return (domain.getType() == ParameterDomain.Type.Int
                || domain.getType() == ParameterDomain.Type.Double
                || domain.getType() == ParameterDomain.Type.Uint);
    }
}
