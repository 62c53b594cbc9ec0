/*
 * Listens for GPS fixes and hands each non-null location to an optional callback. startUpdates
 * registers this object with the location manager only when fine location permission is granted,
 * and stopUpdates unregisters it.
 */
package app.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import eu.veltero.logger.Logger

class GpsTracker(private val context: Context) : LocationListener {
    var callback: ((location: Location) -> Unit)? = null
    /**
     * Construction fails with a RuntimeException when the system returns no LocationManager.
     */
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: throw RuntimeException("LOCATION_SERVICE not supported")

    fun startUpdates() {
        Logger.addLog(Logger.Tag.App, "start")
        // Without the permission nothing is registered and only a log line records it, so no fixes
        // arrive.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Logger.addLog(Logger.Tag.App, "listener registered")
            // Asks for fixes at most every 100 ms with no minimum distance, delivered to this
            // listener.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100L, 0f, this)
        } else {
            Logger.addLog(Logger.Tag.App, "permission NOT granted")
        }
    }

    fun stopUpdates() {
        Logger.addLog(Logger.Tag.App, "stop")
        locationManager.removeUpdates(this)
    }

    override fun onLocationChanged(location: Location?) {
        Logger.addLog(Logger.Tag.App, "onLocationChanged")
        // A null location, or a callback that is not set, is skipped without error.
        location?.let {
            Logger.addLog(Logger.Tag.Debug, "Location: ${it.latitude}, ${it.longitude}")
            callback?.invoke(it)
        }
    }

    override fun onProviderDisabled(provider: String?) {
    }

    override fun onProviderEnabled(provider: String?) {
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }
}
