/*
 * Shared stateless predicate that accepts a Parameter whose request id is 1, as ConnectEcuTask
 * uses when looking for its protocol parameter.
 */
package app.task;

import app.media.export.Predicate;

import eu.veltero.core.ecu.parameters.Parameter;

public final class RequestOneFilter implements Predicate {
    public static final RequestOneFilter instance = new RequestOneFilter();

    @Override
    public final boolean test(Object obj) {
        return ((Parameter) obj).getRequestID() == 1;
    }

}
