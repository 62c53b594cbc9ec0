/*
 * Immutable key pairing a request id with a parameter id; equality and the hash use both fields,
 * so it can key hash maps and sets.
 */
package eu.veltero.core.ecu.parameters;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

public class ParameterId implements Serializable {
    public final int id;
    public final int requestId;

    public ParameterId(int requestId, int id) {
        this.requestId = requestId;
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParameterId)) {
            return false;
        }
        ParameterId parameterId = (ParameterId) o;
        // Order matters: requestId 1 with id 5 differs from requestId 5 with id 1. A null argument
        // fails the instanceof check and gives false.
        return this.requestId == parameterId.requestId && this.id == parameterId.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(Integer.valueOf(requestId), Integer.valueOf(id));
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "ParameterId { requestId = %d, id = %d }", Integer.valueOf(requestId), Integer.valueOf(id));
    }
}
