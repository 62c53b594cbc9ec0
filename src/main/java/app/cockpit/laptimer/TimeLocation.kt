/*
 * Pairs a coordinate with a time, and measures the distance between two points in meters.
 */
package app.cockpit.laptimer

import android.location.Location

data class TimeLocation(val latitude: Double, val longitude: Double, val time: Double) {
    fun distanceTo(target: TimeLocation) : Float {
        val distance = FloatArray(1)
        Location.distanceBetween(latitude, longitude, target.latitude, target.longitude, distance)
        return distance[0]
    }
}
