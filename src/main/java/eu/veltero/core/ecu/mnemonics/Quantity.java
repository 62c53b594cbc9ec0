/*
 * Physical quantity kinds that Mnemonic constants are tagged with.
 */
package eu.veltero.core.ecu.mnemonics;

public enum Quantity {
    SPEED, ACCELERATION, AREA, ANGULAR_FREQUENCY, RATIO, TEMPERATURE, VOLTAGE, PRESSURE, UNKNOWN
}
