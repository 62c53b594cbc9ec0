/*
 * Converts the azimuth from each rotation update from degrees to radians and stores it as the
 * GForceView offset. AttitudeFunction reads that offset to rotate its forward axis.
 */
package app.cockpit2;

import app.sensor.rotation.RotationVectorListener;

import java.util.Objects;

public final class OrientationListener implements RotationVectorListener.AngleListener {
    public final GForceView owner;

    public OrientationListener(GForceView view) {
        this.owner = view;
    }

    @Override
    public final void onDeltaChanged(float heading, float newGeoAzimuth, float newGeoZenith) {
        Objects.requireNonNull(owner);
        // Example: 90 degrees becomes 0.5 times pi, about 1.571.
        double d = newGeoAzimuth / 360.0f * 2.0f;
        owner.offset = (float) (d * 3.141592653589793d);
    }
}
