/*
 * Predicate that accepts a Parameter when its parameter id is in the given list, matched by the
 * list's contains. Input that is not a Parameter throws ClassCastException.
 */
package app.connection2;

import app.media.export.Predicate;

import eu.veltero.core.ecu.parameters.Parameter;

import java.util.List;

public final class ParameterIdFilter implements Predicate {
    public final List parameterIds;

    public ParameterIdFilter(List list) {
        this.parameterIds = list;
    }

    @Override
    public final boolean test(Object obj) {
        return this.parameterIds.contains(((Parameter) obj).getParameterId());
    }
}
