/*
 * Records speed samples during an acceleration test. For each pending threshold it interpolates
 * when that speed was reached and stores the result relative to startOffset. Thresholds are
 * consumed from the front of the list. When none remain, the state returns to Idle and the finish
 * listener runs.
 */
package app.cockpit.sport

import android.content.Context
import app.cockpit.model.AccelerationTime
import app.ecu.param.SimpleValue
import eu.veltero.core.Settings

class SpeedTestTracker(val context: Context, val onTestFinishedListener: ()->Unit) {

    var startOffset = 0L
    val thresholds = ArrayList<Float>()
    val speedValues = ArrayList<Float>()
    val timeValues = ArrayList<Long>()
    val results = ArrayList<AccelerationTime>()

    val observers = ArrayList<SimpleValue>()
    /**
     * Speed unit of the thresholds and results, set when a test starts.
     */
    var unit = "-"

    var state = SpeedTestState.Idle
    var startTime = System.currentTimeMillis()

    enum class SpeedTestState{
        Idle, WaitingForStart, Testing
    }
    fun getSpeedThresholds(): Array<Float>{
        return when {
            Settings.getInstance().getUnitsType(context) == Settings.UnitsType.Metric -> arrayOf(30f, 50f, 100f)
            else -> arrayOf(20f, 30f, 60f)
        }
    }
    /**
     * speedValues must already hold a sample, because last() throws on an empty list. Repeated
     * speeds are ignored, which keeps newSpeed - previousSpeed from being zero.
     */
    fun addSpeedValue(value: Float){
        val now = System.currentTimeMillis()

        if(value == speedValues.last()) return
        speedValues.add(value)
        timeValues.add(now)

        val newSpeed = speedValues.last()
        val previousSpeed = speedValues[speedValues.size-2]
        val newTime = timeValues.last()
        val previousTime = timeValues[timeValues.size-2]

        while(thresholds.isNotEmpty() && newSpeed >= thresholds.first()) {

            val threshold = thresholds.first()
            // Linear interpolation of the moment the threshold speed was reached
            val predictedTime = previousTime.toDouble() + (newTime - previousTime).toDouble() * (1 - (newSpeed - threshold) / (newSpeed - previousSpeed))
            thresholds.removeAt(0)

            results.add(AccelerationTime(threshold, (predictedTime  - startOffset).toLong()))
        }

        if(thresholds.isEmpty()){
            state = SpeedTestState.Idle
            onTestFinishedListener.invoke()
        }
    }
}
