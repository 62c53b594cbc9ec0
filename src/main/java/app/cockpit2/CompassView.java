/*
 * Renders a horizontal compass tape where eight direction labels and a row of ticks scroll
 * sideways with a smoothed heading behind a fixed, centered needle. CompassListener readings reach
 * the view through ViewBinder, and the pause listener registers the accelerometer and magnetometer
 * on resume and unregisters them on pause. onInvalidate sets tapeWidth, one full turn spanning
 * three view widths, and places the needle. onValidate places the labels and turns the filtered
 * heading into tapeOffset, and drawContent draws the ticks from both values. Items wrap around the
 * tape and fade and shrink toward the view's sides.
 */
package app.cockpit2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import app.connection3.ConnectionHolder;
import app.cockpit.effects.Element;
import app.cockpit.effects.ImageElement;
import app.cockpit.effects.TextElement;
import app.cockpit.layout.RelativeAnchorLayout;
import app.cockpit.layout.RelativeAnchorLayout.RelativeParams;
import app.sensor.compass.CompassListener;
import app.account.CoroutineUtils;
import app.media.export.SmoothedValue;

import eu.veltero.logger.Logger;
import eu.veltero.maxielm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * display compass inner part, visualisation of turning
 */

public class CompassView extends Element {


  public Paint tickPaint;

  public CompassListener compassSensor;
  public List<TextElement> labels;
  public ImageElement needle;

  public float tapeWidth;
  public float tapeOffset = 0.5f;

  public SmoothedValue compassFilter = new SmoothedValue();
  public TextElement headingText;

  public CompassView(ConnectionHolder context) {
    super(context);
    System.currentTimeMillis();

    layer = new RelativeAnchorLayout();
    layer.layout = this;
    invalidate();

    System.currentTimeMillis();

    compassFilter.acceleration = 100.f;
    compassFilter.maxVelocity = 50.f;

    {
      TextElement tv = headingText = new TextElement(context);
      tv.layerAnimator = new RelativeParams(0.8f, 0f, 0.2f, 1f);
      tv.setAutoSize(true);
      tv.fontId = R.font.oswald_regular;
      tv.applyTypeface();
      tv.paint.setColor(0xFF888888);
    }

    compassSensor = new CompassListener(context.view);

    // A missing sensor only turns the heading text red; the listener is still built and registered
    // on resume.
    if (!CompassListener.isSupported(this.context.appContext))
      headingText.paint.setColor(0xFFFF0000); // unsupported

    compassSensor.listener = new ViewBinder(this);

    context.addPauseListener(new ConnectionHolder.PauseListener() {

      @Override
      public void onResume() {
        CompassListener sensor = compassSensor;
        Logger.addLog(Logger.Tag.Debug, "start");
        // 3 is SensorManager.SENSOR_DELAY_NORMAL.
        sensor.sensorManager.registerListener(sensor, sensor.accelerometer, 3);
        sensor.sensorManager.registerListener(sensor, sensor.magnetometer, 3);
      }

      @Override
      public void onPause() {
        CompassListener sensor = compassSensor;
        Logger.addLog(Logger.Tag.Debug, "stop");
        sensor.sensorManager.unregisterListener(sensor);
      }
    });

    // The list starts at S so that, with the 180° shift in onValidate, N lands at the center for a
    // heading of 0.
    String[] directions = {"S", "SW", "W", "NW", "N", "NE", "E", "SE"};

    this.labels = new ArrayList<>(8);

    for (int i = 0; i < 8; i++) {
      TextElement tv = new TextElement(this.context);
      tv.setText(directions[i]);
      tv.fontId = R.font.oswald_light;
      tv.applyTypeface();
      tv.paint.setColor(0xFFFFFFFF);
      tv.pivot = new PointF(0.5f, 0f);
      tv.setAutoSize(true);
      labels.add(tv);
      children.add(tv);
    }

    {
      ImageElement el = needle = new ImageElement(context);
      el.setResourceId(R.drawable.cockpit_compass_needle);
      el.pivot = new PointF(0.5f, 0f);
      this.addChild(el);
    }

    tickPaint = new Paint();
    tickPaint.setStyle(Paint.Style.FILL);
    tickPaint.setColor(0xFFFFFFFF);

  }

  @Override
  public void drawContent(Canvas canvas) {
    Rect rect = bounds;

    float tickHeight = rect.height() * 0.15f;
    float tickWidth = tickHeight / 3f;

    // There are ten ticks per label gap, because the eight labels sit tapeWidth / 8 apart. Ticks
    // whose index mod 10 is 0, 1 or 9 fall on or beside a label and are skipped, leaving 56 drawn.
    int ticks = 10 * 8;

    float step = tapeWidth / ticks;

    for (int i = 0; i < ticks; i++){
      if (i%10 == 0 || i%10 == 1 || i%10 == 9) continue;

      float ix = rect.left + i * step;
      ix -= tickWidth / 2f;
      ix += tapeWidth * tapeOffset; // scroll
      ix += rect.width() / 2f; // center

      float left = rect.left - tickWidth;
      float right = rect.left + tapeWidth - tickWidth;

      ix = wrap(ix, left, right);

      // Fade is measured at the tick's center, so at the view's edge alpha is 1 and the tick is
      // transparent and half size.
      float alpha = edgeFade(ix + tickWidth / 2f);
      int color = Color.argb((int) (255f * (1f - alpha)), 255, 255, 255);
      tickPaint.setColor(color);

      float scale = 1f - alpha * 0.5f;

      canvas.drawRect(ix, rect.top + rect.height() * 0.1f,
          ix + tickWidth * scale, rect.top + rect.height() * 0.1f + tickHeight * scale, tickPaint);

    }

    needsInvalidate = true;
  }

  @Override
  public void onInvalidate() {
    Rect rect = bounds;

    tapeWidth = rect.width() * 3;

    {
      Element el = needle;
      el.setSize(rect.height() * 6, rect.height() * 1.4f);
      el.setPosition(rect.left + rect.width() * 0.5f, rect.top);
    }
  }

  @Override
  public void onValidate() {
    Rect rect = bounds;

    for (int i = 0; i < 8; i++) {
      TextElement el = labels.get(i);

      // Labels are one eighth of the tape apart. A heading of 0 gives tapeOffset 0.5, which puts N
      // (i = 4) at left + tapeWidth + width/2; wrapping by tapeWidth then brings it to the center.
      float ix = rect.left + ((tapeWidth / 8f) * i);
      ix += tapeWidth * tapeOffset; // scroll

      ix += rect.width() / 2f; // center

      ix = wrap(ix, rect.left - rect.height() * 2, rect.left + tapeWidth - rect.height() * 2);

      float alpha = edgeFade(ix);
      // Halving keeps every label at least half opaque, and at the edge its height shrinks to 1 -
      // 0.85 * 0.5 = 0.575 of full.
      alpha /= 2f;
      el.setSize(rect.height() * 2f, (rect.height() * 0.9f) * (1f - 0.85f*alpha));
      el.setPosition(ix, rect.top - el.size.y * 0.1f);

      int color = Color.argb((int) (255f * (1f - alpha)), 255, 255, 255);
      el.paint.setColor(color);
    }

    // The labels above used the previous tapeOffset, because it is updated only after the loop.
    // For example, a filtered heading of 90 gives (90 + 180) % 360 = 270 and an offset of 1 - 0.75
    // = 0.25.
    float headingNorth = (compassFilter.update() + 180.0f) % 360.0f;
    float offset = 1f - (headingNorth / 360.0f);

    tapeOffset = offset; // fraction of tape width
  }

  /**
   * Distance from the center of hitBounds is scaled so that 0 is the center and 1 is the edge,
   * then eased with a sine: 0 gives 0, 0.5 gives about 0.29, and 1 or beyond gives 1.
   */
  public final float edgeFade(float x) {
    float distance = Math.abs(x - hitBounds.centerX());

    return 1f - (float) Math.sin((1f - CoroutineUtils.clamp(distance * 2f
                                 / hitBounds.width(), 0f, 1f)) / 2
                                 * Math.PI);
  }

  /**
   * Shifts ix by the span right - left until it lies within [left, right]; with left 0 and right
   * 300, 350 becomes 50 and -20 becomes 280. This assumes right exceeds left.
   */
  public final float wrap(float ix, float left, float right) {

    while (ix > right) ix = ix - right + left;
    while (ix < left) ix = right - (left - ix);

    return ix;
  }
}
