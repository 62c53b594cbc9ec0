/*
 * Supplies a parameter's display string for a given time in milliseconds.
 */
package app.obd.parameters

fun interface ValueProvider {
    fun valueAt(t: Long): String
}
