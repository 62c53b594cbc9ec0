/*
 * Holds a lap's sequence number and its duration in milliseconds.
 */
package app.cockpit.laptimer

data class LapData(val lapNumber: Int, val lapTime: Long)
