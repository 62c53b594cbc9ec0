/*
 * Keeps the state for lap timing: the lap start time in epoch milliseconds, the recorded laps, the
 * current timer state and a callback for lap changes. createLapData reports the lap in progress,
 * numbered from the laps list.
 */
package app.cockpit.laptimer

import android.content.Context
import java.util.LinkedList

class LapTimer(context: Context) {
    val lapRadius = 30.0f

    val maxLapCount = 10

    var startTimeMillis = System.currentTimeMillis().toDouble()

    var lapStartMillis = System.currentTimeMillis().toDouble()

    /**
     * The start/finish point, taken from the first fix after a start.
     */
    var startLocation = TimeLocation(0.0, 0.0, -1.0)

    var lastLocation = TimeLocation(0.0, 0.0, -1.0)

    var lapCallback: (() -> Unit)? = null

    val laps = LinkedList<LapData>()

    /**
     * Numbers continue from the last recorded lap, or start at 1 when none exist, e.g. after lap 3
     * this returns lap 4.
     */
    fun createLapData() : LapData {
        val currentTimeMillis = System.currentTimeMillis().toDouble()
        val lapTime = (currentTimeMillis - lapStartMillis).toLong()
        val nextIndex = if(this.laps.isNotEmpty()) this.laps.last().lapNumber + 1 else 1

        return LapData(nextIndex, lapTime)
    }

    enum class TimerState {
        WaitingForFirstLocation,
        DrivingAway,
        DrivingToStart,
        Paused,
    }

    var state = TimerState.Paused
}
