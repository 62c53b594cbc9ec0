/*
 * Shared stateless predicate that accepts a Parameter whose label is exactly VIN, case included; a
 * null label throws.
 */
package app.task;

import app.media.export.Predicate;

import eu.veltero.core.ecu.parameters.Parameter;

public final class VinFilter implements Predicate {

    public static final VinFilter instance = new VinFilter();

    @Override
    public final boolean test(Object obj) {
        return ((Parameter) obj).getLabel().equals("VIN");
    }

}
