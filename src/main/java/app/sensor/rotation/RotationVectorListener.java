/*
 * Converts rotation vector sensor events into yaw, roll and pitch relative to a stored zero
 * orientation and reports the differences in degrees to an AngleListener. Each event fills a 4x4
 * rotation matrix, remaps its axes to match the current display rotation, extracts three angles
 * into orientation and subtracts zeroOrientation. The constructor throws when the device has no
 * rotation vector sensor, so isSupported is the check to call first.
 */
package app.sensor.rotation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.View;

import eu.veltero.logger.Logger;

public class RotationVectorListener implements SensorEventListener {

    public interface AngleListener{
        void onDeltaChanged(float deltaYaw, float deltaRoll, float deltaPitch);
    }

    public final View view;

    public final Sensor rotationSensor;
    public final SensorManager sensorManager;

    /**
     * 16 entries make getRotationMatrixFromVector fill the 4x4 form, stored row-major, which the
     * index reads below rely on.
     */
    public final float[] rotationMatrix = new float[16];

    /**
     * The orientation taken as zero. CopyValuesClickListener copies the current one into it.
     */
    public final float[] zeroOrientation = new float[3];
    /**
     * Latest angles in radians: yaw and roll from atan2 in -π..π, pitch from asin in -π/2..π/2.
     */
    public final float[] orientation = new float[3];

    public AngleListener listener;

    public static boolean isSupported(Context context){
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if(manager == null)
            return false;

        Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if(sensor == null)
            return false;

        return true;
    }

    public RotationVectorListener(View view) {
        this.view = view;

        sensorManager = (SensorManager) view.getContext().getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        if(rotationSensor == null){
            throw new RuntimeException("Sensor.TYPE_ROTATION_VECTOR is null");
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        Logger.addLog(Logger.Tag.Cockpit, "onAccuracyChanged " + i);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);

            int xAxis = SensorManager.AXIS_X;
            int yAxis = SensorManager.AXIS_Y;
            final Display display = view.getDisplay();
            final int rotation;
            if(display != null){
                rotation = display.getRotation();
            }else {
                rotation = 0;
                Logger.addLog(Logger.Tag.App, "Failed read rotation, display = null");
            }
            // Picks the axes to remap per screen rotation; for example at ROTATION_90 the X
            // argument becomes AXIS_Y and the Y argument AXIS_MINUS_X, and a missing display
            // counts as ROTATION_0.
            switch (rotation) {

                case Surface.ROTATION_0: {
                    xAxis = SensorManager.AXIS_X;
                    yAxis = SensorManager.AXIS_Y;
                    break;
                }
                case Surface.ROTATION_90: {
                    xAxis = SensorManager.AXIS_Y;
                    yAxis = SensorManager.AXIS_MINUS_X;
                    break;
                }
                case Surface.ROTATION_180: {
                    xAxis = SensorManager.AXIS_MINUS_X;
                    yAxis = SensorManager.AXIS_MINUS_Y;
                    break;
                }
                case Surface.ROTATION_270: {
                    xAxis = SensorManager.AXIS_MINUS_Y;
                    yAxis = SensorManager.AXIS_X;
                    break;
                }
            }
            SensorManager.remapCoordinateSystem(rotationMatrix, xAxis, yAxis, rotationMatrix);

            // In the row-major 4x4 layout index 0 is row 0 column 0, 4 is row 1 column 0, 8 row 2
            // column 0, 9 row 2 column 1 and 10 row 2 column 2.
            orientation[0] = (float) Math.atan2(-rotationMatrix[4], rotationMatrix[0]);
            orientation[1] = (float) Math.atan2(-rotationMatrix[9], rotationMatrix[10]);
            orientation[2] = (float) Math.asin(rotationMatrix[8]);
            // Each delta is the difference from zeroOrientation, converted from radians to
            // degrees.
            float deltaYaw = (float) Math.toDegrees(orientation[0] - zeroOrientation[0]);
            // No wrapping is applied: a yaw of 170° against a zero of -170° gives 340, not -20;
            // while zeroOrientation is all zeros the deltas equal the absolute angles.
            float deltaRoll = (float) Math.toDegrees(orientation[1] - zeroOrientation[1]);
            float deltaPitch = (float) Math.toDegrees(orientation[2] - zeroOrientation[2]);

            // Called on every event without a null check, so listener has to be set before the
            // sensor is registered.
            listener.onDeltaChanged(deltaYaw, deltaRoll, deltaPitch);
        }
    }
}
