package app.core.units

class FormattedValue(val value: Float, val text: String, val units: String) {
    override fun toString(): String {
        // Text and units join without a space: "62" and "mph" give "62mph".
        return "$text$units"
    }
}
