/*
 * Static helpers that build Value and Parameter objects straight through their constructors and
 * setters, so callers get filled-in instances without an ECU connection. Each method returns a new
 * object, and the overloads add setters on top of the simpler form.
 */
package eu.veltero.core.ecu.fake;

import eu.veltero.core.ecu.mnemonics.Mnemonic;
import eu.veltero.core.ecu.parameters.Parameter;
import eu.veltero.core.ecu.parameters.ParameterDomain;
import eu.veltero.core.ecu.parameters.Value;

public class FakeParameterFactory {

    public static Value createValue(int id, int index, String groupName) {
        return new Value(id, index, groupName);
    }

    /**
     * Beyond the three-argument form, this stores the given time as the creation time and attaches
     * a ParameterDomain whose only caller-chosen part is its type.
     */
    public static Value createValue(int id, int index, String groupName, ParameterDomain.Type domainType, long time) {
        Value value = new Value(id, index, groupName);
        value.setCreateTime(time);
        value.setDomain(new ParameterDomain(0.0, 0.0, true, domainType));
        return value;
    }

    public static Parameter createParameter(int id, int index, String name, String units, Mnemonic mnemonic, Parameter.Type type) {
        Parameter rangeParameter = new Parameter(id, index, name);
        rangeParameter.setUnits(units);
        rangeParameter.setMnemonic(mnemonic);
        // The label repeats the name passed to the constructor.
        rangeParameter.setLabel(name);
        rangeParameter.setType(type);
        return rangeParameter;
    }

    public static Parameter createRangeParameter(int id, int index, String name) {
        Parameter rangeParameter = new Parameter(id, index, name);
        rangeParameter.setType(Parameter.Type.Range);
        return rangeParameter;
    }

    public static Parameter createStringParameter(int id, int index, String name) {
        Parameter stringParameter = new Parameter(id, index, name);
        stringParameter.setType(Parameter.Type.String);
        return stringParameter;
    }

    /**
     * Builds on the three-argument overload, so the type is already String before the units are
     * set.
     */
    public static Parameter createStringParameter(int id, int index, String name, String units) {
        Parameter stringParameter = createStringParameter(id, index, name);
        stringParameter.setUnits(units);
        return stringParameter;
    }

}
