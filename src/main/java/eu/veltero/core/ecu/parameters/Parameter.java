/*
 * Describes one parameter an ECU can report: its identity as a ParameterId built from a request id
 * and an id, its display text, units, a numeric range and a Mnemonic. The full constructor maps an
 * integer type code to Type. The short constructor takes only the ids and description and leaves
 * defaults everywhere else. Label, mnemonic, type and units can change through setters, while the
 * other fields are set only by a constructor.
 */
package eu.veltero.core.ecu.parameters;

import eu.veltero.core.ecu.mnemonics.Mnemonic;

public class Parameter {
    private String description;
    private float maximum;
    private float minimum;
    private ParameterId parameterId;
    private Type type;
    private String units;
    private int unitsID;
    private String label;
    private String guid;
    private Mnemonic mnemonic;

    /**
     * A type code of 0 gives Type.String, and any other value, negative ones included, gives
     * Type.Range; for example, 2 becomes Range.
     */
    public Parameter(int requestId, int id, String description, String units, String guid, int type, float minimum, float maximum, int unitsID, int mnemonicId, String label) {
        // Every default set here is overwritten below, so a null argument ends up stored as null
        // rather than as an empty string.
        this.description = "";
        this.units = "";
        this.unitsID = 0;
        this.label = "";
        this.mnemonic = Mnemonic.UNDEFINED;
        this.guid = "";
        this.type = Type.String;
        this.minimum = 0.0f;
        this.maximum = 0.0f;
        this.parameterId = new ParameterId(requestId, id);
        this.description = description;
        this.units = units;
        this.guid = guid;
        if (type == 0) {
            this.type = Type.String;
        } else {
            this.type = Type.Range;
        }
        this.minimum = minimum;
        this.maximum = maximum;
        this.unitsID = unitsID;
        this.label = label;
        this.mnemonic = Mnemonic.fromId(mnemonicId);
    }

    public String getDescription() {
        return this.description;
    }

    public String getGuid() {
        return this.guid;
    }

    public int getId() {
        return this.parameterId.id;
    }

    public String getLabel() {
        return this.label;
    }

    public float getMaximum() {
        return this.maximum;
    }

    public float getMinimum() {
        return this.minimum;
    }

    public Mnemonic getMnemonic() {
        return this.mnemonic;
    }

    public ParameterId getParameterId() {
        return this.parameterId;
    }

    public int getRequestID() {
        return this.parameterId.requestId;
    }

    public Type getType() {
        return this.type;
    }

    public String getUnits() {
        return this.units;
    }

    public int getUnitsID() {
        return this.unitsID;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMnemonic(Mnemonic mnemonic) {
        this.mnemonic = mnemonic;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public enum Type {
        String,
        Range
    }

    /**
     * Leaves units, label and guid empty, unitsID at 0, the range at 0 to 0, the type as String
     * and the mnemonic as UNDEFINED.
     */
    public Parameter(int requestId, int id, String description) {
        this.description = "";
        this.units = "";
        this.unitsID = 0;
        this.label = "";
        this.mnemonic = Mnemonic.UNDEFINED;
        this.guid = "";
        this.type = Type.String;
        this.minimum = 0.0f;
        this.maximum = 0.0f;
        this.parameterId = new ParameterId(requestId, id);
        this.description = description;
    }
}
