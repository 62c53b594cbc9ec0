/*
 * Handles the performance widget's start and cancel buttons. Start during a test cancels it.
 * Otherwise Laps mode starts the test at once, while Performance mode first shows the info dialog,
 * whose Start button starts the test.
 */
package app.cockpit.sport

import android.widget.Toast
import app.cockpit.laptimer.LapTimer
import app.cockpit.performance.PerformanceWidget
import eu.veltero.cockpit.fragments.sport.SportCockpitFragment

class SportControlListener(val fragment: SportCockpitFragment): PerformanceWidget.Listener {

    override fun onStart() {
        // Cancelling resets the status, the tracker state and the acceleration timer, clears its
        // laps and runs lapCallback.
        if(fragment.running) {
            // Cancel test
            fragment.viewModel2.state.value = TestStatus.Idle
            fragment.viewModel2.ecuCollector.state = SpeedTestTracker.SpeedTestState.Idle
            val timer = fragment.viewModel2.accelerationTimer
            timer.state = LapTimer.TimerState.Paused
            timer.laps.clear()
            timer.lapCallback?.invoke()
            return
        }
        when(fragment.type){
            SportCockpitFragment.Type.Laps -> {
                fragment.viewModel2.startTest()
            }
            SportCockpitFragment.Type.Performance -> {
                // The tag check keeps repeated taps from stacking several info dialogs.
                if(fragment.childFragmentManager.findFragmentByTag("infoDialog") == null) {
                    val dialog = PerformanceInfoDialog()
                    dialog.show(fragment.childFragmentManager, "infoDialog")
                }
            }
            else -> {}
        }
    }

    override fun onCancel() {
        // The weight can only be changed while no test is running.
        if(fragment.running) {
            Toast.makeText(fragment.requireContext(), "Weight cannot be changed during test!", Toast.LENGTH_SHORT).show()
        }
        else {
            fragment.showWeightDialog()
        }
    }
}
