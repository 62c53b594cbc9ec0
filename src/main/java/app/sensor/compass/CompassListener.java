/*
 * Turns accelerometer and magnetometer readings into a compass heading in degrees and pushes it to
 * a CompassView. Each onSensorChanged call stores the latest vector for its sensor type, builds a
 * rotation matrix from both stored vectors, remaps it when the device stands upright, corrects the
 * azimuth for display rotation and writes the result to the view's heading text and filter target.
 * The constructor throws when either sensor is missing, so isSupported is the check to call first.
 * listener has to be a ViewBinder, since it is cast to one.
 */
package app.sensor.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.View;

import app.cockpit2.CompassView;
import app.cockpit2.ViewBinder;

import eu.veltero.logger.Logger;

@SuppressWarnings("deprecation")
public class CompassListener implements SensorEventListener {

    public interface CompassCallback {

    }

    public final SensorManager sensorManager;
    public final Sensor accelerometer;
    public final Sensor magnetometer;
    public final View view;
    /**
     * Latest raw vector per sensor; these buffers and the matrices are reused on every event and
     * guarded by synchronized(this).
     */
    public final float[] accelerometerValues = new float[3];
    public final float[] magneticValues = new float[3];
    public final float[] rotationMatrix = new float[9];
    public final float[] inclinationMatrix = new float[9];


    public CompassListener(View view) {
        Context context = view.getContext().getApplicationContext();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // Construction fails on devices missing either sensor, the same pair isSupported checks.
        if (accelerometer == null || magnetometer == null) {
            throw new RuntimeException("Compass sensor not supported");
        }

        this.view = view;
    }

    public static boolean isSupported(Context context){
        SensorManager sensorManager1 = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if(sensorManager1 == null){
            return false;
        }
        Sensor accelerometer1 = sensorManager1.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer1 = sensorManager1.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if(accelerometer1 == null || magnetometer1 == null){
            return false;
        }
        return true;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            // With alpha at 0 the blend below keeps only the new sample: 0 × old + 1 × new = new.
            final float alpha = 0;

            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

                accelerometerValues[0] = alpha * accelerometerValues[0] + (1 - alpha) * event.values[0];
                accelerometerValues[1] = alpha * accelerometerValues[1] + (1 - alpha) * event.values[1];
                accelerometerValues[2] = alpha * accelerometerValues[2] + (1 - alpha) * event.values[2];
            }

            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

                magneticValues[0] = alpha * magneticValues[0] + (1 - alpha) * event.values[0];
                magneticValues[1] = alpha * magneticValues[1] + (1 - alpha) * event.values[1];
                magneticValues[2] = alpha * magneticValues[2] + (1 - alpha) * event.values[2];
            }


            // Uses the latest stored vector of each sensor; until both have reported, one is still
            // all zeros and the call returns false, so nothing is published.
            if (SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix,
                    accelerometerValues, magneticValues)) {
                final float[] orientation = new float[3];

                SensorManager.getOrientation(rotationMatrix, orientation);

                // Pitch in degrees is the negated orientation[1], rounded; for example
                // orientation[1] = -1.0 rad gives 57°, which is at least 45 and triggers the
                // remap.
                if (Math.round(Math.toDegrees(-orientation[1])) >= 45 || Math.round(Math.toDegrees(-orientation[1])) <= -45) { // device tilted upright: remap the matrix in place
                    int worldAxisForDeviceAxisX;
                    int worldAxisForDeviceAxisY;
                    worldAxisForDeviceAxisX = SensorManager.AXIS_X;
                    worldAxisForDeviceAxisY = SensorManager.AXIS_Z;
                    SensorManager.remapCoordinateSystem(rotationMatrix, worldAxisForDeviceAxisX, worldAxisForDeviceAxisY, rotationMatrix);
                }

                // Run again so the azimuth comes from the remapped matrix when the remap happened.
                SensorManager.getOrientation(rotationMatrix, orientation);// Transform rotation matrix into azimuth/pitch/roll
                // Shifts the -180..180 result into 0..360; for example -90 becomes 270.
                float azimuth = ((float) Math.toDegrees(orientation[0]) + 360) % 360;
                float pitch = (float) Math.toDegrees(orientation[1]);
                final float roll = (float) Math.toDegrees(orientation[2]);

                final Display display = view.getDisplay();
                final int rotation;
                // Without a display the rotation counts as ROTATION_0 and an error is logged with
                // a stack trace.
                if(display != null){
                    rotation = display.getRotation();
                }else {
                    rotation = 0;
                    Logger.addError(Logger.Tag.App, "Failed read rotation, display = null", new Throwable());
                }
                // Adds the screen rotation in degrees, wrapped below with % 360; for example 300
                // at ROTATION_90 becomes 390, then 30.
                switch (rotation) {
                    case Surface.ROTATION_90: {
                        azimuth += 90f;
                        break;
                    }
                    case Surface.ROTATION_180: {
                        azimuth += 180f;
                        break;
                    }
                    case Surface.ROTATION_270: {
                        azimuth += 270f;
                        break;
                    }
                }
                azimuth %= 360;

                // listener is cast to ViewBinder, so any other CompassCallback throws here; the
                // heading text gets the unrounded float and the filter target the same value.
                if (listener != null) {
                    final CompassView compassView = ((ViewBinder) listener).owner;
                    compassView.headingText.setText("" + azimuth);
                    compassView.compassFilter.target = azimuth;
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Null means headings are computed but not shown.
     */
    public CompassCallback listener;

}
