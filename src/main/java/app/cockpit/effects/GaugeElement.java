/*
 * Rotates a needle image about its centre toward a smoothed target angle. setValue maps a reading
 * linearly from the startValue–endValue range onto minValue–maxValue, clamps it, and stores the
 * result as the smoother's target. Each drawContent call advances the smoother and hands the
 * result to the image's rotation.
 */
package app.cockpit.effects;

import android.graphics.Canvas;
import android.graphics.PointF;

import app.connection3.ConnectionHolder;
import app.cockpit.layout.AnchorLayout;
import app.cockpit.layout.RelativeAnchorLayout;
import app.account.CoroutineUtils;
import app.media.export.SmoothedValue;

import eu.veltero.maxielm.R;

public class GaugeElement extends Element {
    public ImageElement image;
    public SmoothedValue smoother = new SmoothedValue();
    public float startValue;
    public float endValue;
    public float minValue;
    public float maxValue;

    public GaugeElement(ConnectionHolder context) {
        super(context);

        AnchorLayout layout = new RelativeAnchorLayout();
        setLayer(layout);

        image = new ImageElement(context);
        image.setResourceId(R.drawable.cockpit_widget_rpm_indicator);
        image.pivot = new PointF(0.5f, 0.5f);
        AnchorLayout.AnchorParams params;
        params = new RelativeAnchorLayout.RelativeParams(0.5f, 0.5f, 1, 1);
        image.layerAnimator = params;
        addChild(image);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void drawContent(Canvas canvas) {
        // drawElement draws children before drawContent, so the needle picks up this rotation on
        // the following frame.
        float rotation = smoother.update();
        image.rotation = rotation;
    }

    public void setImageResource(int resource) {
        this.image.setResourceId(resource);
    }

    public void setValue(float value) {
        float alpha = this.endValue - this.startValue;
        // A zero-width input range gives alpha 0 (that is, minValue) instead of dividing by zero.
        // E.g. start 0, end 8000, min -120, max 120 and value 4000 give alpha 0.5 and a target of
        // 0.
        alpha = (alpha != 0) ? (value - this.startValue) / alpha : 0;

        float keepWithinRange = (this.maxValue - this.minValue) * alpha + this.minValue;

        smoother.target = CoroutineUtils.clamp(keepWithinRange, this.minValue, this.maxValue);
    }
}
