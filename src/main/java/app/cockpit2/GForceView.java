/*
 * Shows a G-force dot. A linear acceleration listener and a rotation vector listener pass readings
 * to their own callbacks, AttitudeFunction and OrientationListener. Each frame, drawContent reads
 * the smoothed accelX and accelY, moves the dot to match and leaves a particle trail behind it.
 * Both sensors are registered on resume and unregistered on pause, and onInvalidate sizes the dot
 * to the current bounds.
 */
package app.cockpit2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import app.connection3.ConnectionHolder;
import app.cockpit.effects.Element;
import app.cockpit.effects.ImageElement;
import app.cockpit.effects.ParticleTrail;
import app.cockpit.effects.TextElement;
import app.cockpit.layout.RelativeAnchorLayout;
import app.cockpit.layout.RelativeAnchorLayout.RelativeParams;
import app.sensors.LinearAccelerationListener;
import app.sensor.rotation.RotationVectorListener;
import app.media.export.SmoothedValue;

import eu.veltero.logger.Logger;
import eu.veltero.maxielm.R;

public class GForceView extends Element {

  public LinearAccelerationListener linearSensor;
  public RotationVectorListener rotationSensor;

  public Paint paint;
  public ParticleTrail pointer;
  public ImageElement point, background;
  public TextElement label;

  /**
   * These are offsets as fractions of the box size, where 0 is the center and ±0.5 reaches an
   * edge.
   */
  public SmoothedValue accelX = new SmoothedValue();
  public SmoothedValue accelY = new SmoothedValue();

  public float offset = 0;

  public GForceView(ConnectionHolder context){
    super(context);

    layer = new RelativeAnchorLayout();
    layer.layout = this;
    needsInvalidate = true;
    setScale(1);
    clipDisabled = true;

    accelX.maxVelocity = 50;
    accelY.maxVelocity = 50;

    {
      ImageElement el = background = new ImageElement(context);
      el.setResourceId(R.drawable.cockpit_g_force_bg);
      // The background spans -0.08 to 1.08, reaching 8% past each side of the view.
      el.layerAnimator = new RelativeParams(-.08f, -.08f, 1.16f, 1.16f);
      children.add(el);
    }

    point = new ImageElement(context);
    point.setResourceId(R.drawable.cockpit_g_force_point);

    {
      ParticleTrail el = pointer = new ParticleTrail(context);
      el.layerAnimator = new RelativeParams(0, 0, 1, 1);
      children.add(el);
    }

    this.addChild(point);

    {
      TextElement el = label = new TextElement(context);
      el.layerAnimator = new RelativeParams(0, 0, 1, 0.05f);
      el.setAutoSize(true);
    }

    paint = new Paint();
    paint.setColor(0xFFFFFFFF);
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);

    {
      LinearAccelerationListener listener = linearSensor =
          new LinearAccelerationListener(context.appContext, context.view);
      listener.setCallback(new AttitudeFunction(this));
    }

    {
      RotationVectorListener listener = rotationSensor =
          new RotationVectorListener(context.view);
      listener.listener = new OrientationListener(this);
    }

    context.addPauseListener(new ConnectionHolder.PauseListener() {

      @Override
      public void onResume() {
        Logger.addLog(Logger.Tag.App, "LinearAccelerationSensor start");
        // Rate 0 is SENSOR_DELAY_FASTEST, while the rotation sensor below asks for a sample every
        // 160000 µs (0.16 s).
        linearSensor.sensorManager.registerListener(linearSensor, linearSensor.linearAccelerationSensor, 0);
        Logger.addLog(Logger.Tag.Cockpit, "start");
        rotationSensor.sensorManager.registerListener(rotationSensor, rotationSensor.rotationSensor, 160000);
      }

      @Override
      public void onPause() {
        Logger.addLog(Logger.Tag.App, "LinearAccelerationSensor stop");
        linearSensor.sensorManager.unregisterListener(linearSensor);
        Logger.addLog(Logger.Tag.Cockpit, "stop");
        rotationSensor.sensorManager.unregisterListener(rotationSensor);
      }
    });
  }

  @Override
  public void drawContent(Canvas canvas) {
    float nextX = accelX.update();
    float nextY = accelY.update();

    RectF box = this.hitBounds;
    // For example, a width of 200 and nextX of 0.25 give x = 50 and an offset of 150 from the left
    // edge.
    float x = box.width() * nextX;
    float nextOffsetX = x + box.width() / 2f;

    float y = box.height() * nextY;
    float nextOffsetY = y + box.height() / 2f;

    // The dot gets absolute coordinates, while the trail gets the box-relative offsets.
    this.point.setPosition(
        box.left + nextOffsetX,
        box.top + nextOffsetY
    );

    // When the pool already holds particles, an extra one at the midpoint between the last and the
    // current position fills the gap that fast movement leaves.
    if (pointer.particlePool.getSize() > 0) {
      float midX = (nextOffsetX - pointer.lastX) / 2f + pointer.lastX;
      float midY = (nextOffsetY - pointer.lastY) / 2f + pointer.lastY;
      pointer.spawnParticle(midX, midY);
    }

    pointer.spawnParticle(nextOffsetX, nextOffsetY);
    // The current position is stored for the next frame's midpoint.
    pointer.lastX = nextOffsetX;
    pointer.lastY = nextOffsetY;
  }

  @Override
  public void onInvalidate() {
    RectF box = this.hitBounds;
    // The dot is a square 13% of the width, and the centered pivot makes setPosition place its
    // center.
    point.setSize(box.width() * 0.13f, box.width() * 0.13f);
    point.pivot = new PointF(0.5f, 0.5f);
  }
}
