package app.obd.parameters

import java.util.Locale
import kotlin.math.sin

/**
 * Returns values that follow a sum of sine waves over time, kept between min and max
 */
class SineValue(val minValue: Float, val maxValue: Float, var decimals: Int = 2) : ValueProvider {
    var speed: Float = 1f
    var requestId: Int = 0
    override fun valueAt(t: Long): String {
        // At speed 1 this advances π/12 rad per second, so the base wave repeats every 24 s.
        val phase = t / 1000.0 * (Math.PI / 12.0) * speed
        // Amplitudes sum to 1.4, so v stays in [-1.4, 1.4]. Offsets from requestId shift each
        // parameter's curve differently.
        val v = (0.7 * sin(phase + (requestId % 5) * 1.5f) +
                0.4 * sin(3.0 * phase + (requestId % 7) * 1.5f) +
                0.2 * sin(7.0 * phase + (requestId % 11) * 1.5f) +
                0.1 * sin(13.0 * phase + (requestId % 17) * 1.5f))
        // Maps v from -1..1 onto min..max, e.g. 0..100 with v = 0 gives 50. Values beyond ±1
        // overshoot the range.
        val value = minValue + (0.5 + v / 2.0) * (maxValue - minValue)
        // Clamping catches the overshoot. Locale.ENGLISH keeps '.' as the decimal separator.
        return "%.${decimals}f".format(Locale.ENGLISH, value.toFloat().coerceIn(minValue, maxValue))
    }
}
