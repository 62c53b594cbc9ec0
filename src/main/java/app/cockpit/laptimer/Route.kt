/*
 * Holds a start and end point and interpolates between any two timed locations.
 */
package app.cockpit.laptimer

import app.account.CoroutineUtils

class Route(val startLocation: TimeLocation, val endLocation: TimeLocation) {
    /**
     * Latitude, longitude and time are each blended by the same fraction.
     */
    fun interpolate(start: TimeLocation, end: TimeLocation, fraction: Double): TimeLocation {
        val latitude = CoroutineUtils.lerp(start.latitude, end.latitude, fraction)
        val longitude = CoroutineUtils.lerp(start.longitude, end.longitude, fraction)
        val time = CoroutineUtils.lerp(start.time, end.time, fraction)

        return TimeLocation(latitude, longitude, time)
    }
}
