package app.cockpit.chart

import app.ui.view2.CircularArrayList

class RollingAverage(@JvmField var count: Int) {
    @JvmField var sum: Long = 0
    @JvmField var lastValue = -1.0

    @JvmField var minValue = 0.0
    @JvmField var maxValue = 0.0

    @JvmField var window = CircularArrayList<Float>(count)

    fun valueAt(i: Int): Float {
        // Before the window fills, values are right-aligned. With count 10 and 4 stored, i = 7
        // reads entry 1, and i below 6 reads 0.
        if (window.size < count) {
            // The list isn't full yet, shift indices
            val idx = i - (count - window.size)
            // The value is not valid for current index
            if (idx < 0) {
                return 0f
            }
            return window[idx]
        }
        return window[i]
    }

    fun getAverage(): Double {
        // This divides by count even while the window is only partly filled.
        return sum.toDouble() / count.toDouble()
    }

}
