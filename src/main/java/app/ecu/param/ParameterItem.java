/*
 * Holds one parameter's displayed state, built either from a Parameter definition or from a Dtc
 * freeze-frame record, then refreshed by update with ValueSnapshot readings whose ParameterId
 * matches. Values are kept as strings, and formatValue hands value, units and mnemonic to
 * UnitConverter.
 */
package app.ecu.param;

import app.core.units.FormattedValue;
import app.core.units.UnitConverter;

import eu.veltero.core.ecu.mnemonics.Mnemonic;
import eu.veltero.core.ecu.parameters.Dtc;
import eu.veltero.core.ecu.parameters.Parameter;
import eu.veltero.core.ecu.parameters.ParameterDomain;
import eu.veltero.core.ecu.parameters.ParameterId;
import eu.veltero.logger.Logger;

import java.io.Serializable;

public class ParameterItem implements Serializable {
    public ParameterItem(Parameter parameter) {
        this.description = parameter.getDescription();
        this.parameterId = parameter.getParameterId();
        this.units = parameter.getUnits();
        this.type = parameter.getType();
        this.mnemonic = parameter.getMnemonic();
        this.label = parameter.getLabel();
    }

    /**
     * The (-1, -1) default stays on items built from freeze data, since that constructor sets no
     * id.
     */
    public ParameterId parameterId = new ParameterId(-1, -1);
    public boolean valid = true;
    public String description = "";
    public String value = "";
    public String units = "";
    public String label = "";
    public Mnemonic mnemonic = Mnemonic.UNDEFINED;
    public Parameter.Type type = Parameter.Type.String;
    public boolean hasRange = false;
    public long timestamp = 0;

    /**
     * The description gets the ECU address and frame number in front; e.g. address A and frame 2
     * give "A #2: " followed by the text.
     */
    public ParameterItem(Dtc.FreezeData fd) {
        this.description = fd.getEcuAddress() + " #" + fd.getFrameNumber() + ": " + fd.getDescription();
        this.setValue(fd.getValue());
        this.units = fd.getUnits();
    }

    public FormattedValue formatValue() {
        return UnitConverter.convert(value, units, mnemonic);
    }

    public Parameter.Type getType() {
        return type;
    }

    /**
     * Final, so the constructor's call cannot reach an override; a null value is logged and stored
     * as an empty string, so setValue never leaves value null.
     */
    public final void setValue(String value) {
        if (value == null) {
            Logger.addLog(Logger.Tag.Ecu, "Value is null");
            this.value = "";
            return;
        }

        this.value = value;
    }
    /**
     * Returns false and changes nothing when the ids differ, so one snapshot can be offered to
     * many items.
     */
    public boolean update(ValueSnapshot valueSnapshot) {
        if (this.parameterId.equals(valueSnapshot.parameterId)) {
            this.setValue(valueSnapshot.value);
            this.valid = valueSnapshot.valid;
            // E.g. an Int domain with min 0 and max 100 gives true, min -40 gives false, and min
            // equal to max gives false; Uint always gives true.
            this.hasRange = valueSnapshot.isNumeric() && (valueSnapshot.domain.getType() == ParameterDomain.Type.Uint || (valueSnapshot.domain.getMin() != valueSnapshot.domain.getMax() && valueSnapshot.domain.getMin() >= 0));
            this.timestamp = valueSnapshot.timestamp;
            return true;
        }
        return false;
    }
}
