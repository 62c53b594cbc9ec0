package app.core.units

import android.content.Context
import eu.veltero.core.Settings
import eu.veltero.core.ecu.mnemonics.Mnemonic
import eu.veltero.core.ecu.mnemonics.Units
import java.math.BigDecimal
import java.math.RoundingMode

object UnitConverter {
    /**
     * Must be set before convert or isMetric runs, or lateinit access throws.
     */
    lateinit var context: Context

    @JvmStatic
    fun convert(valueStr: String, units: String, mnemonic: Mnemonic): FormattedValue {
        return if (isMetric()) {
            // Metric values pass through; unparsable text keeps its text but gets value 0.
            FormattedValue(valueStr.toFloatOrNull() ?: 0f, valueStr, units)
        } else {
            val inputValue = valueStr.parseValueOrNull() ?: return FormattedValue(0f, valueStr, units)
            when (mnemonic.units) {
                Units.KILOMETER_PER_HOUR -> {
                    // km/h -> mph
                    val kph = (inputValue * 0.621371f).formatDecimal(0)
                    FormattedValue(kph.toFloatOrNull()
                            ?: 0f, kph, "mph")
                }
                Units.CELSIUS -> {
                    // °C -> °F
                    val tempF = (inputValue * 1.8f + 32).formatDecimal(2)
                    FormattedValue(tempF.toFloatOrNull()
                            ?: 0f, tempF, "\u00b0F")
                }
                else -> FormattedValue(valueStr.toFloatOrNull() ?: 0f, valueStr, units)
            }
        }
    }

    fun isMetric() = Settings.getInstance().getUnitsType(context) === Settings.UnitsType.Metric

    private fun Float.formatDecimal(digits: Int): String {
        // HALF_EVEN sends exact halves to the even neighbour, so 2.5 at zero digits becomes "2".
        return BigDecimal(this.toDouble()).setScale(digits, RoundingMode.HALF_EVEN).toString()
    }
}

/**
 * The text as a number; decimal commas are accepted, and text that is not a number gives null.
 */
fun String.parseValueOrNull(): Float? = trim().replace(',', '.').toFloatOrNull()

/**
 * The text as a number; decimal commas are accepted, and text that is not a number gives 0.
 */
fun String.parseValue(): Float = parseValueOrNull() ?: 0f
