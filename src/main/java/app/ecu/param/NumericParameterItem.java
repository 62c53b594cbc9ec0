/*
 * ParameterItem variant that keeps the parameter type in its own type2 field and returns it from
 * getType, alongside scale and visibility fields.
 */
package app.ecu.param;

import eu.veltero.core.ecu.parameters.Parameter;

public class NumericParameterItem extends ParameterItem {
    public Parameter.Type type2;
    public int scale;

    public boolean visible = true;
    public NumericParameterItem(Parameter parameter) {
        super(parameter);
        parameter.getMinimum();
        parameter.getMaximum();
        type2 = parameter.getType();
    }

    @Override
    public Parameter.Type getType() {
        return type2;
    }
}
