/*
 * Feeds each location fix into the lap timer of a LapTimerPage and steps its state machine. The
 * first usable fix becomes the start point. Moving more than twice lapRadius away arms lap
 * detection, and then passing the start within lapRadius records a lap. Fixes more than 100000
 * from the start are dropped with a warning. Accepted fixes become lastLocation, which starts the
 * segment tested by the next fix, and then lapCallback runs.
 */
package app.cockpit.sport

import android.location.Location
import androidx.lifecycle.Observer
import app.cockpit.laptimer.LapTimer
import app.cockpit.laptimer.LapTimerPage
import app.cockpit.laptimer.Route
import app.cockpit.laptimer.TimeLocation
import app.core.TextResources
import eu.veltero.core.localization.LocalizedString
import eu.veltero.logger.Logger

class LocationUpdateListener<T>(private val drivingTracker: LapTimerPage): Observer<T> {
    override fun onChanged(value: T) {
        val location = value as Location

        drivingTracker.run {
            // Accuracy only picks the strong or weak signal text at the end; it never decides
            // whether the fix is used.
            val accuracyOk = location.accuracy < 7f

            // The third value is the milliseconds elapsed since lapTimer.startTimeMillis.
            val locationType = TimeLocation(location.latitude, location.longitude, System.currentTimeMillis().toDouble() - lapTimer.startTimeMillis)

            val distance = lapTimer.startLocation.distanceTo(locationType)

            // The distance limit is skipped while waiting for the first fix or paused, so a fix
            // far from an old start can still be accepted and, when waiting, become the new start.
            val distanceFilterOk = (
                    lapTimer.state == LapTimer.TimerState.WaitingForFirstLocation ||
                            lapTimer.state == LapTimer.TimerState.Paused ||
                            distance <= 100000
                    )


            val locationUsable = distanceFilterOk

            if (!locationUsable){
                Logger.addWarning(Logger.Tag.Cockpit, "Location is too far from startLocation, distance: $distance")
            }
            if(locationUsable){

                lapTimer.startLocation.distanceTo(locationType)

                when(lapTimer.state){
                    LapTimer.TimerState.WaitingForFirstLocation -> {
                        lapTimer.startLocation = locationType
                        lapTimer.lastLocation = locationType
                        lapTimer.state = LapTimer.TimerState.DrivingAway
                    }
                    LapTimer.TimerState.DrivingAway -> {
                        // Requiring twice lapRadius before arming keeps jitter near the start from
                        // counting as a lap right after leaving it.
                        if(lapTimer.startLocation.distanceTo(locationType) > lapTimer.lapRadius * 2){
                            lapTimer.state = LapTimer.TimerState.DrivingToStart
                        }
                    }
                    LapTimer.TimerState.DrivingToStart -> {
                        // Path between the last and the new location
                        val line1 = Route(lapTimer.lastLocation, locationType)

                        // Ternary search for the point on this path closest to the start location
                        var beginLocation = line1.startLocation
                        var endLocation = line1.endLocation

                        // Each round keeps two thirds of the range, so after 10 rounds about
                        // (2/3)^10 ≈ 1.7% of the segment remains around the closest point.
                        repeat (10) {
                            // Calculate two middle points
                            val mid1 = line1.interpolate(beginLocation, endLocation, 1.0/3.0)
                            val mid2 = line1.interpolate(beginLocation, endLocation, 2.0/3.0)

                            // Reduce the range based on distances
                            if (lapTimer.startLocation.distanceTo(mid1) < lapTimer.startLocation.distanceTo(mid2)) {
                                endLocation = mid2
                            } else {
                                beginLocation = mid1
                            }
                        }

                        val intersectionPoint = line1.interpolate(beginLocation, endLocation, 0.5)

                        val intersectionDist = lapTimer.startLocation.distanceTo(intersectionPoint)
                        // A lap counts only if the segment came within lapRadius and the new fix
                        // is already farther than that closest point, meaning the start was
                        // passed; otherwise the next segment is tested.
                        if(intersectionDist < lapTimer.lapRadius) {
                            if(lapTimer.startLocation.distanceTo(locationType) > intersectionDist) {
                                lapTimer.state = LapTimer.TimerState.DrivingAway

                                val lapData = lapTimer.createLapData()
                                lapTimer.lapStartMillis += lapData.lapTime

                                lapTimer.laps.add(lapData)

                                // Remove old laps
                                while (lapTimer.laps.size > lapTimer.maxLapCount) {
                                    lapTimer.laps.removeFirst()
                                }
                            }
                        }
                    }
                    else -> {}
                }
                // This runs in every state, the Paused state included, so the next segment always
                // starts at the latest accepted fix.
                lapTimer.lastLocation = locationType
                lapTimer.lapCallback?.invoke()
            }
            // The label is updated for every fix, rejected ones included.
            drivingTracker.statusLabel.setText(TextResources.getString(
                if(accuracyOk) LocalizedString.cockpit_signalStrong else LocalizedString.cockpit_signalWeak))
        }
    }
}
