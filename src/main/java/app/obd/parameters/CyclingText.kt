package app.obd.parameters

/**
 * Returns text from given collection every second
 */
class CyclingText(vararg values: String) : ValueProvider {
    val texts = values.asList()
    override fun valueAt(t: Long): String {
        // Moves one entry per 1000 ms, e.g. t = 2500 with two texts gives index 2 % 2 = 0.
        val idx = (t / 1000).toInt()
        return texts[ idx % texts.size ]
    }
}
