/*
 * Draws the pitch part of the attitude display. drawContent shifts a colored rectangle and a
 * ladder image vertically by the smoothed pitchFilter value, then flags the view again after each
 * draw.
 */
package app.cockpit2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import app.connection3.ConnectionHolder;
import app.cockpit.effects.Element;
import app.cockpit.effects.ImageElement;
import app.cockpit.effects.RectElement;
import app.media.export.SmoothedValue;

import eu.veltero.maxielm.R;

public class PitchView extends Element {

  public ImageElement pitchLadder;
  public RectElement pitchScale;

  public SmoothedValue pitchFilter = new SmoothedValue();

  public PitchView(ConnectionHolder context) {
    super(context);

    {
      pitchScale = new RectElement(context);
      pitchScale.paint.setColor(Color.parseColor("#1c3c73"));
      this.addChild(pitchScale);
    }

    {
      ImageElement el = pitchLadder = new ImageElement(context);
      el.setResourceId(R.drawable.cockpit_rotation_pitch_scale);
      this.addChild(el);
    }
  }

  @Override
  public void drawContent(Canvas canvas) {
    float mul = 0.4f;

    // A filter value of 40 moves both items by 0.4 of the height. For example, a value of 20 gives
    // 0.2, which puts the rectangle's top at -0.3h and the ladder at 0.3h.
    float pitch = pitchFilter.update() / 40.f * mul;

    RectF box = this.hitBounds;

    {
      RectElement el = pitchScale;

      el.setSize(box.width(), box.height());
      el.setPosition(0f, box.height() * pitch - box.height() / 2f);
    }

    pitch = pitch + 0.1f;

    {
      ImageElement el = pitchLadder;
      el.setSize(box.width(), box.height() * 0.8f);
      el.setPosition(0f, box.height() * pitch);
    }

    needsInvalidate = true;
  }
}
