/*
 * Ties a RotationView's rotation vector sensor to pause events by registering owner.rotationSensor
 * on resume and unregistering it on pause.
 */
package app.cockpit2;

import app.connection3.ConnectionHolder;
import app.sensor.rotation.RotationVectorListener;

import eu.veltero.logger.Logger;

public class RotationSensorListener implements ConnectionHolder.PauseListener {
  public final RotationView owner;

  public RotationSensorListener(RotationView view) {
    this.owner = view;
  }

  @Override
  public void onResume() {
    RotationVectorListener listener = owner.rotationSensor;
    Logger.addLog(Logger.Tag.Cockpit, "start");
    // 160000 µs asks for about six samples per second. rotationSensor must be set, and
    // RotationView creates it before adding this listener.
    listener.sensorManager.registerListener(listener, listener.rotationSensor, 160000);
  }

  @Override
  public void onPause() {
    RotationVectorListener listener = owner.rotationSensor;
    Logger.addLog(Logger.Tag.Cockpit, "stop");
    listener.sensorManager.unregisterListener(listener);
  }
}
