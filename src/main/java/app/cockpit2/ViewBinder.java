/*
 * Keeps the CompassView it is given; it implements CompassListener.CompassCallback but declares no
 * methods here.
 */
package app.cockpit2;

import app.sensor.compass.CompassListener;

public final class ViewBinder implements CompassListener.CompassCallback {
    public final CompassView owner;

    public ViewBinder(CompassView compassView) {
        this.owner = compassView;
    }
}
