/*
 * Forwards accelerometer readings to an optional callback with the X axis negated; the sensor
 * manager and default accelerometer are exposed so a caller can register this listener.
 */
package app.sensors

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class AccelerometerListener(private val context: Context) : SensorEventListener {
    var callback: ((timestamp: Long, valueX: Float, valueY: Float, valueZ: Float) -> Unit)? = null
    private val values = FloatArray(3)

    @JvmField
    val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    @JvmField
    val accelerometer: Sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    override fun onSensorChanged(event: SensorEvent) {
        // Values are copied into one reused array, and the event timestamp passes through
        // unchanged.
        event.values.copyInto(values)

        val x = -values[0]
        val y = values[1]
        val z = values[2]

        callback?.invoke(event.timestamp, x, y, z)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }
}
