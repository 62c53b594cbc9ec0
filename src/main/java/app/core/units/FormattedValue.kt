/*
 * Holds a number with its display text and units, printed joined.
 */
package app.core.units

class FormattedValue(@JvmField val value: Float, @JvmField val text: String, @JvmField val units: String) {
    override fun toString(): String {
        return "$text$units"
    }
}
