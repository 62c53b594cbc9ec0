/*
 * Builds the roll and pitch instrument from a roll gauge between a scale and an outer ring, an
 * embedded PitchView and text labels, all placed by a RelativeAnchorLayout. When the device has a
 * rotation vector sensor, an OrientationUpdater receives its readings and a RotationSensorListener
 * starts and stops it on resume and pause. Otherwise the sensor is never created and no readings
 * arrive.
 */
package app.cockpit2;

import app.connection3.ConnectionHolder;
import app.cockpit.effects.Element;
import app.cockpit.effects.GaugeElement;
import app.cockpit.effects.ImageElement;
import app.cockpit.effects.TextElement;
import app.cockpit.layout.RelativeAnchorLayout;
import app.cockpit.layout.RelativeAnchorLayout.RelativeParams;
import app.sensor.rotation.RotationVectorListener;

import eu.veltero.logger.Logger;
import eu.veltero.maxielm.R;

public class RotationView extends Element {

  public RotationVectorListener rotationSensor;
  public TextElement labelTop, labelMid, labelBottom;
  public GaugeElement rollIndicator;
  public ImageElement rollScale, rollOuter;
  public PitchView pitchView;

  public RotationView(ConnectionHolder connection){
    super(connection);
    this.setScale(1.13f);

    this.layer = new RelativeAnchorLayout();
    this.layer.layout = this;
    this.needsInvalidate = true;

    {
      TextElement el = labelTop = new TextElement(connection);
      el.layerAnimator = new RelativeParams(0.66f, 0.45f, 0.15f, 0.1f);
      el.setAutoSize(true);
      el.fontId = R.font.oswald_regular;
      el.applyTypeface();
      el.paint.setColor(0xFFFFFFFF);
      el.setText("-");
    }

    {
      TextElement el = labelMid = new TextElement(connection);
      el.layerAnimator = new RelativeParams(0.5f, 0.85f, 0.15f, 0.1f);
      el.setAutoSize(true);
      el.fontId = R.font.oswald_regular;
      el.applyTypeface();
      el.paint.setColor(0xFFFFFFFF);
      el.setText("-");
    }

    {
      TextElement el = labelBottom = new TextElement(connection);
      el.layerAnimator = new RelativeParams(0.5f, 0.95f, 0.15f, 0.05f);
      el.setAutoSize(true);
      el.fontId = R.font.oswald_regular;
      el.applyTypeface();
      el.paint.setColor(0xFFFFFFFF);
      el.setText("-");
    }

    {
      // The roll gauge, scale and outer ring each fill the whole view, so they stack over the same
      // area.
      GaugeElement gauge = rollIndicator = new GaugeElement(connection);
      gauge.layerAnimator = new RelativeParams(0f, 0f, 1f, 1f);
      gauge.minValue = -40f;
      gauge.maxValue = 40f;
      gauge.startValue = -40f;
      gauge.endValue = 40f;
      gauge.setImageResource(R.drawable.cockpit_rotation_roll_indicator);
    }

    {
      ImageElement el = rollScale = new ImageElement(connection);
      el.layerAnimator = new RelativeParams(0f, 0f, 1f, 1f);
      el.setResourceId(R.drawable.cockpit_rotation_roll_scale);
    }

    {
      ImageElement el = rollOuter = new ImageElement(connection);
      el.layerAnimator = new RelativeParams(0f, 0f, 1f, 1f);
      el.setResourceId(R.drawable.cockpit_rotation_outer);
    }

    {
      PitchView el = pitchView = new PitchView(connection);
      // The pitch view spans the full width and the band from 15% to 85% of the height.
      el.layerAnimator = new RelativeParams(0f, 0.15f, 1f, 0.7f);

      children.add(el);
    }

    addChild(this.rollScale);
    addChild(rollIndicator);
    addChild(this.rollOuter);
    addChild(this.labelTop);
    addChild(this.labelMid);

    Logger.addLog(Logger.Tag.App, "init rotation sensor");
    // When the sensor is unsupported, rotationSensor stays null and no pause listener is added, so
    // RotationSensorListener is never used with a null sensor.
    if (!RotationVectorListener.isSupported(context.appContext)){
      Logger.addLog(Logger.Tag.App, "Rotation sensor is NOT supported");
    } else {
      Logger.addLog(Logger.Tag.App, "Rotation sensor is supported");
      rotationSensor = new RotationVectorListener(context.view);
      rotationSensor.listener = new OrientationUpdater(this);

      context.addPauseListener(new RotationSensorListener(this));
    }
  }
}
