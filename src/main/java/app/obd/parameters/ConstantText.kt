package app.obd.parameters

/**
 * Provides value that does not change
 */
class ConstantText(value: String) : ValueProvider {
    /**
     * Mutable, so the shown text can be swapped later; t is ignored.
     */
    var text = value
    override fun valueAt(t: Long): String {
        return text
    }

}
