/*
 * Matches a Value whose id equals the id of the Parameter given at construction. This picks one
 * value out of the several that a single request can return.
 */
package app.task;

import app.media.export.Predicate;

import eu.veltero.core.ecu.parameters.Parameter;
import eu.veltero.core.ecu.parameters.Value;

public final class ValueIdFilter implements Predicate {

    public final Parameter parameter;

    @Override
    public final boolean test(Object obj) {
        Parameter expectedParameter = parameter;
        return ((Value) obj).getId() == expectedParameter.getId();
    }

    public ValueIdFilter(Parameter vin) {
        this.parameter = vin;
    }

}
