/*
 * Measurement units that each Mnemonic constant carries.
 */
package eu.veltero.core.ecu.mnemonics;

public enum Units {
    PER_MINUTE, KILOMETER_PER_HOUR, SQUARE_MILLIMETER, PERCENT, CELSIUS, MILLIAAMPERE, VOLT, BAR, KILO_PASCAL, NONE, UNKNOWN
}
