/*
 * Wraps a native horsepower estimator that is addressed by an integer handle. Construction creates
 * the native instance and pushes the car mass to it. Each calculateHorsePower call sends a
 * timestamp in seconds and a speed, then stores the result after clamping it to non-negative
 * finite values. The class also keeps a running maximum of those results. freeMemory sets the
 * handle back to -1, so it belongs after the last calculation.
 */
package eu.veltero.cockpit.widgets.performance

import androidx.annotation.Keep
import eu.veltero.core.ecu.Ecu
import eu.veltero.logger.Logger

class HorsePowerCalculator constructor(mass: Float = 1000f) {

    private var speed: Double = 0.0
    private var previousTimeSeconds: Double = 0.0
    private var timeSeconds: Double = 0.0
    private var timeMillis: Long = 0
    var horsePower: Float = 0.0f
        private set
    var maxHorsePower: Float = 0.0f
    var carWeight: Float = 0.0f

    private var handle: Int = -1

    @Keep
    external private fun nativeCreate(): Int
    @Keep
    external private fun nativeSetMass(handle: Int, weight: Double): Int
    @Keep
    external private fun nativeCalculateHorsePower(handle: Int, timeSeconds: Double, speed: Double): Double
    @Keep
    external private fun nativeClear(handle: Int): Int
    @Keep
    external private fun nativeFree(handle: Int): Int

    init {


        carWeight = mass
        // setMass treats a handle of -1 as a failed nativeCreate and skips every native call when
        // it sees it.
        handle = nativeCreate()
        Logger.addLog(Logger.Tag.App, "HorsePowerCalculator initialized: (handle =$handle")

        // Runs the same clear-then-set path that later mass changes use, so a new calculator
        // starts out configured with its constructor mass.
        setMass(carWeight)
    }

    fun setMass(mass: Float) {
        carWeight = mass
        when (handle) {
            -1 -> Logger.addError(Logger.Tag.App,"HorsePowerCalculator: clearAndSetMass handle is broken!")

            else -> {
                // Clearing comes before nativeSetMass, so each mass change starts from a cleared
                // native instance.
                nativeClear(handle)
                val ret: Int = nativeSetMass(handle, mass.toDouble())

                Logger.addLog(Logger.Tag.App,"HorsePowerCalculator weight has been set: (ECUDLL::STATUS =" +
                        "${Ecu.Status.fromValue(ret)}, handle =" +
                        "$handle, " +
                        "carWeight=$mass)")
            }
        }
    }


    // Clears the native instance and releases it; the handle is invalid afterwards.
    fun freeMemory() {
        Logger.addLog(Logger.Tag.App,"HorsePowerCalculator free memory: (handle =$handle)")
        nativeClear(handle)
        nativeFree(handle)
        handle = -1
    }
    fun calculateHorsePower(new_timeMillis: Long, new_speed: Float) {
        this.speed = new_speed.toDouble()
        previousTimeSeconds = timeSeconds

        timeMillis = new_timeMillis
        // Converts milliseconds to the seconds the native call expects, for example 2500 ms
        // becomes 2.5 s.
        timeSeconds = new_timeMillis.toDouble().div(1000.0)


        val value = nativeCalculateHorsePower(
            handle,timeSeconds,this.speed
        ).let { value ->
            when {
                // NaN and infinite native results are stored as 0, and so are negative ones such
                // as -3.2.
                value.isNaN() or value.isInfinite() -> 0.0
                value < 0 -> 0.0
                else -> value
            }
        }
        horsePower = value.toFloat()

        Logger.addLog(Logger.Tag.App,
            "HorsePowerCalculator calculateHorsePower: " +
                    "(handle =$handle, time=$timeMillis[ms], speed=$speed[km/h]) returnValue =$horsePower"
            )

        // maxHorsePower is publicly settable, so it holds the largest clamped value seen since
        // construction or since a caller last assigned it.
        maxHorsePower = maxOf(horsePower, maxHorsePower)
    }

    @Keep
    data class Sample(
        val time: Double,
        val value: Double,
    )

}
