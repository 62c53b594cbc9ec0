/*
 * Catalog of measurement mnemonics keyed by a numeric id, each carrying units, a physical
 * quantity, a signal type and an expected range. A static SparseArray is built once from all
 * constants, and fromId uses it to turn an id into the matching constant. An id that is not found
 * falls back to UNDEFINED with a logged warning. Constants given only id, units and quantity get
 * UNKNOWN type and range.
 */
package eu.veltero.core.ecu.mnemonics;

import android.util.SparseArray;

import eu.veltero.logger.Logger;

public enum Mnemonic {
    MNEMONIC_VELOCITY_UNITS_KILOMETER_PER_HOUR(31, Units.KILOMETER_PER_HOUR, Quantity.SPEED, Type.VEHICLE_SPEED, Range.UNKNOWN),

    MNEMONIC_ROTATIONAL_FREQUENCY_UNITS_PER_MINUTE(29, Units.PER_MINUTE, Quantity.ANGULAR_FREQUENCY, Type.ENGINE_SPEED, Range.UNKNOWN),
    MNEMONIC_ROTATIONAL_FREQUENCY_UNITS_PER_MINUTE_0_6000(49, Units.PER_MINUTE, Quantity.ANGULAR_FREQUENCY, Type.ENGINE_SPEED, Range.RPM_0_6000),
    MNEMONIC_ROTATIONAL_FREQUENCY_UNITS_PER_MINUTE_0_9000(50, Units.PER_MINUTE, Quantity.ANGULAR_FREQUENCY, Type.ENGINE_SPEED, Range.RPM_0_9000),
    MNEMONIC_ROTATIONAL_FREQUENCY_UNITS_PER_MINUTE_0_13000(51, Units.PER_MINUTE, Quantity.ANGULAR_FREQUENCY, Type.ENGINE_SPEED, Range.RPM_0_13000),

    MNEMONIC_PERCENT_ENGINE_LOAD_RANGE_0_100(46, Units.PERCENT, Quantity.RATIO, Type.ENGINE_LOAD, Range.PERCENT_0_100),

    MNEMONIC_TEMPERATURE_UNITS_CELSIUS_COOLANT_OPTIMUM_RANGE_80_100(52, Units.CELSIUS, Quantity.TEMPERATURE),
    MNEMONIC_TEMPERATURE_UNITS_CELSIUS_OIL(53, Units.CELSIUS, Quantity.TEMPERATURE),
    MNEMONIC_TEMPERATURE_UNITS_CELSIUS_INTAKE_AIR(54, Units.CELSIUS, Quantity.TEMPERATURE, Type.INTAKE_AIR_TEMPERATURE, Range.UNKNOWN),

    MNEMONIC_CURRENT_UNITS_MILLIAMPER_OXYGEN_SENSOR(110, Units.MILLIAAMPERE, Quantity.VOLTAGE, Type.OXYGEN_SENSOR, Range.UNKNOWN),
    MNEMONIC_PERCENT_OXYGEN_SENSOR_RANGE_0_100(73, Units.PERCENT, Quantity.VOLTAGE, Type.OXYGEN_SENSOR, Range.PERCENT_0_100),
    MNEMONIC_RATIO_OXYGEN_SENSOR_LAMBDA(109, Units.NONE, Quantity.VOLTAGE, Type.OXYGEN_SENSOR, Range.UNKNOWN),
    MNEMONIC_VOLTAGE_UNITS_VOLT_OXYGEN_SENSOR(106, Units.VOLT, Quantity.VOLTAGE, Type.OXYGEN_SENSOR, Range.UNKNOWN),

    MNEMONIC_PRESSURE_UNITS_KILOPASCAL_INTAKE_MANIFOLD_ABSOLUTE(94, Units.KILO_PASCAL, Quantity.PRESSURE, Type.INTAKE_PRESSURE, Range.UNKNOWN),
    MNEMONIC_PRESSURE_UNITS_KILOPASCAL_BOOST(99, Units.KILO_PASCAL, Quantity.PRESSURE, Type.INTAKE_PRESSURE, Range.UNKNOWN),

    /**
     * UNDEFINED is itself in the id map under -1, so fromId(-1) returns it without logging.
     */
    UNDEFINED(-1, Units.UNKNOWN, Quantity.UNKNOWN);

    public enum Type {ENGINE_SPEED, ENGINE_LOAD, VEHICLE_SPEED, OIL_TEMPERATURE, COOLANT_TEMPERATURE, INTAKE_AIR_TEMPERATURE, OXYGEN_SENSOR, INTAKE_PRESSURE, UNKNOWN}

    public enum Range {RPM_0_6000, RPM_0_9000, RPM_0_13000, PERCENT_0_100, BAR_MINUS_1_PLUS_2, UNKNOWN}

    /**
     * Id-to-constant lookup shared by fromId and getIdToMnemonicMap.
     */
    private static final SparseArray<Mnemonic> idToMnemonicMap = new SparseArray<>();

    static {
        // The map is filled here and not in the constructor, because Java builds enum constants
        // before it initialises the other static fields, so the map would still be null there. put
        // replaces an entry on a repeated key, so ids must stay distinct or the later constant
        // wins.
        for (Mnemonic mnemonic : values())
            idToMnemonicMap.put(mnemonic.id, mnemonic);
    }

    private final int id;
    private final Units units;
    private final Quantity quantity;
    private final Type type;
    private final Range range;

    Mnemonic(int id, Units units, Quantity quantity) {
        this(id, units, quantity, Type.UNKNOWN, Range.UNKNOWN);
    }

    Mnemonic(int id, Units units, Quantity quantity, Type type, Range range) {
        this.id = id;
        this.units = units;
        this.quantity = quantity;
        this.type = type;
        this.range = range;
    }

    /**
     * Looks up the id with null as the default. An id not in the map, such as 200, logs a warning
     * and yields UNDEFINED, so callers never get null.
     */
    public static Mnemonic fromId(int id) {
        Mnemonic mnemonic = idToMnemonicMap.get(id, null);
        if (mnemonic == null) {
            Logger.addWarning(Logger.Tag.Ecu, "Failed to find mnemonic with id: " + id);
            return UNDEFINED;
        } else return mnemonic;
    }

    /**
     * Returns the map instance itself, so any change a caller makes to it also changes what fromId
     * finds.
     */
    public static SparseArray<Mnemonic> getIdToMnemonicMap() {
        return idToMnemonicMap;
    }

    public int getId() {
        return id;
    }


    public Quantity getQuantity() {
        return quantity;
    }

    public Range getRange() {
        return range;
    }

    public Type getType() {
        return type;
    }

    public Units getUnits() {
        return units;
    }

}
