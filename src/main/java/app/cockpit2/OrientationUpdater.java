/*
 * Pushes each rotation update into the RotationView. Zenith and azimuth become whole-degree
 * labels, the negated azimuth becomes the pitch target, and the zenith becomes the roll indicator
 * value.
 */
package app.cockpit2;

import app.sensor.rotation.RotationVectorListener;
import app.account.CoroutineUtils;

import java.util.Locale;

public final class OrientationUpdater implements RotationVectorListener.AngleListener {
    public final RotationView owner;

    public OrientationUpdater(RotationView rotationView) {
        this.owner = rotationView;
    }

    @Override
    public final void onDeltaChanged(float heading, float newGeoAzimuth, float newGeoZenith) {
        // The int cast truncates toward zero, so 12.9 shows as 12° and -12.9 as -12°.
        this.owner.labelMid.setText(String.format(Locale.ENGLISH, "%d°", (int) newGeoZenith));
        this.owner.labelTop.setText(String.format(Locale.ENGLISH, "%d°", (int) newGeoAzimuth));
        // The pitch target moves opposite to the azimuth and stays within ±40.
        this.owner.pitchView.pitchFilter.target = CoroutineUtils.clamp(-newGeoAzimuth, -40f, 40f);
        this.owner.rollIndicator.setValue(newGeoZenith);
    }
}
