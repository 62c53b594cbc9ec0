/*
 * Predicate that is true when the given object equals the held item's parameterId;
 * Element.onParameterChanged runs it over its parameter list. An object that is not a ParameterId
 * fails the cast.
 */
package app.cockpit.effects;

import app.ecu.param.ParameterItem;
import app.media.export.Predicate;

import eu.veltero.core.ecu.parameters.ParameterId;

public final class ParameterIdMatcher implements Predicate {
    public final ParameterItem parameterItem;

    public ParameterIdMatcher(ParameterItem parameterItem) {
        this.parameterItem = parameterItem;
    }

    @Override
    public final boolean test(Object obj) {
        ParameterItem thiz = parameterItem;
        ParameterId that = (ParameterId)obj;

        return thiz.parameterId.equals(that);
    }
}
