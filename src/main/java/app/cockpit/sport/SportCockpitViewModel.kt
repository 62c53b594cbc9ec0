/*
 * Holds the sport cockpit's test state and the GPS feed behind it. Location updates start in init
 * and stop in onCleared. Each update refreshes location, marks the car as moving and queues a
 * speed sample, while the polling job sets stationary back after five seconds with no update.
 * startTest resets either the lap timer or the ECU speed tracker, depending on type, which the
 * fragment must set beforehand; the tracker's finish callback returns state to Idle and fires
 * resetEvent.
 */
package app.cockpit.sport

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cockpit.laptimer.LapTimer
import app.core.units.UnitConverter
import app.ecu.param.SimpleValue
import app.location.GpsTracker
import app.media.export.SingleLiveEvent
import eu.veltero.cockpit.fragments.sport.SportCockpitFragment
import eu.veltero.cockpit.widgets.performance.HorsePowerCalculator
import eu.veltero.core.Settings
import eu.veltero.logger.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.LinkedList

class SportCockpitViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Starts Idle, becomes Test in startTest and goes back to Idle when the speed tracker reports
     * that it has finished.
     */
    val state = MutableLiveData<TestStatus>()
    var isTesting = false

    /**
     * Set by the fragment once it has taken over the test type.
     */
    var started = false
    val location = MutableLiveData<Location>()
    val stationary = MutableLiveData<Boolean>(true)
    val resetEvent = SingleLiveEvent<Void?>()
    val locationProvider = GpsTracker(getApplication())
    /**
     * Zero until the first fix, so the polling job keeps the car stationary from the start.
     */
    private var lastLocationTime = 0L
    /**
     * Grows by one entry per location update and is not cleared in this class.
     */
    val speedSamples = LinkedList<SimpleValue>()

    val ecuCollector = SpeedTestTracker(app) {
        Logger.addLog(Logger.Tag.Cockpit, "onTestFinished")
        state.value = TestStatus.Idle
        resetEvent.value = null
    }

    val horsePowerCalculator = HorsePowerCalculator()
    val accelerationTimer = LapTimer(getApplication<Application>())
    lateinit var type: SportCockpitFragment.Type

    init {
        state.value = TestStatus.Idle
        locationProvider.callback = {
            location.value = it
            stationary.value = false
            lastLocationTime = System.currentTimeMillis()
            speedSamples.add(SimpleValue(System.currentTimeMillis(), it.speed))
        }
        locationProvider.startUpdates()
    }

    // Marks the car as stationary when no location update arrived for more than 5 seconds
    val job = viewModelScope.launch {
            while (true) {
                delay(100)
                if (System.currentTimeMillis() - lastLocationTime > 5000) {
                    stationary.value = true
                }
            }
    }

    override fun onCleared() {
        locationProvider.stopUpdates()
        horsePowerCalculator.freeMemory()
    }

    /**
     * Reads the lateinit type, so calling this before the fragment has set it throws.
     */
    fun startTest() {
        state.value = TestStatus.Test
        System.currentTimeMillis()
        // Clears the peak left over from any previous run.
        horsePowerCalculator.maxHorsePower = 0f
        when (type) {
            // Rearms the lap timer to wait for a fix, restarts both clocks at the current time and
            // then notifies any lap listener.
            SportCockpitFragment.Type.Laps -> accelerationTimer.apply {
                state = LapTimer.TimerState.WaitingForFirstLocation
                laps.clear()
                startTimeMillis = System.currentTimeMillis().toDouble()
                lapStartMillis = System.currentTimeMillis().toDouble()
                lapCallback?.invoke()
            }
            // Empties all collected values and observers, reloads the speed thresholds and picks
            // km/h or mph from the units setting before waiting for the start.
            SportCockpitFragment.Type.Performance -> ecuCollector.apply {
                thresholds.clear()
                speedValues.clear()
                timeValues.clear()
                results.clear()
                observers.clear()
                thresholds.addAll(getSpeedThresholds())
                unit = if (Settings.getInstance().getUnitsType(UnitConverter.context) == Settings.UnitsType.Metric) "km/h" else "mph"
                startOffset = 0L
                startTime = System.currentTimeMillis()
                state = SpeedTestTracker.SpeedTestState.WaitingForStart
            }
        }
    }
}
