/*
 * Forwards linear-acceleration readings to an optional callback, negating X and, when a view is
 * given, turning the X/Y pair to match that view's display rotation; construction throws when the
 * device has no linear-acceleration sensor.
 */
package app.sensors

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.Surface
import android.view.View
import eu.veltero.logger.Logger

class LinearAccelerationListener(context: Context, private val view: View?) : SensorEventListener {
    var callback: ((timestamp: Long, valueX: Float, valueY: Float, valueZ: Float) -> Unit)? = null
    private val values = FloatArray(3)

    @JvmField
    val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    @JvmField
    val linearAccelerationSensor: Sensor

    init {
        linearAccelerationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)
                ?: throw RuntimeException("Sensor.TYPE_LINEAR_ACCELERATION is null")
    }

    override fun onSensorChanged(event: SensorEvent) {
        event.values.copyInto(values)

        var x = -values[0]
        var y = values[1]
        var z = values[2]

        if (view != null) {
            val display = view.display
            // With no display attached the rotation defaults to 0, so after a log line the axes
            // pass through unturned.
            var displayRotation = display?.rotation ?: 0
            if (display == null) {
                Logger.addLog(Logger.Tag.App, "Failed read rotation, display = null")
            }
            // Remap the X/Y axes to the current display rotation
            when (displayRotation) {
                // Example: x=2, y=3 becomes x=3, y=-2.
                Surface.ROTATION_90 -> {
                    val tmp = -x
                    x = y
                    y = tmp
                }
                // Both axes flip: x=2, y=3 becomes x=-2, y=-3.
                Surface.ROTATION_180 -> {
                    x = -x
                    y = -y
                }
                // Example: x=2, y=3 becomes x=-3, y=2.
                Surface.ROTATION_270 -> {
                    val tmp = x
                    x = -y
                    y = tmp
                }
            }
        }

        // Z is never remapped and passes through as read.
        callback?.invoke(event.timestamp, x, y, z)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }
}
