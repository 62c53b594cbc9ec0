/*
 * Overlays a frame-rate counter on two gauges: a boost gauge at the top and an rpm gauge below it,
 * with the rate text in the top-left corner. drawContent counts its own calls and, once more than
 * a quarter second has passed since the last report, writes the frames per second and restarts the
 * count.
 */
package app.cockpit.widget;

import android.graphics.Canvas;

import app.cockpit.effects.Element;
import app.cockpit.effects.TextElement;
import app.cockpit.layout.RelativeAnchorLayout;
import app.cockpit.layout.RelativeAnchorLayout.RelativeParams;
import app.connection3.ConnectionHolder;

import eu.veltero.maxielm.R;

import java.util.Locale;

public class RefreshRateWidget extends Element {

    public TextElement rateText;

    public BoostGauge boostGauge;
    public RpmGauge rpmGauge;

    public RefreshRateWidget(ConnectionHolder context) {
        super(context);

        setScale(5.0f / 7.0f);

        layer = new RelativeAnchorLayout();
        layer.layout = this;
        invalidate();

        boostGauge = new BoostGauge(context);
        boostGauge.layerAnimator = new RelativeParams(0.1f, 0, 0.9f, 0.5f);
        addChild(boostGauge);

        rpmGauge = new RpmGauge(context);
        rpmGauge.layerAnimator = new RelativeParams(0, 0.25f, 1.0f, 0.75f);
        addChild(rpmGauge);

        rateText = new TextElement(context);
        rateText.layerAnimator = new RelativeParams(0, 0, 0.4f, 0.1f);
        rateText.fontId = R.font.oswald_light;
        rateText.applyTypeface();
        rateText.setAutoSize(true);
        rateText.paint.setColor(0xffffffff);
        addChild(rateText);
    }

    /**
     * The counter and timestamp persist between draws; because lastFrameTime starts at 0, the
     * first draw reports one frame over the whole time since the epoch, which is a rate near zero.
     */
    public int frameCount = 0;
    public long lastFrameTime = 0l;

    @Override
    public void drawContent(Canvas canvas) {

        ++frameCount;

        long currentMillis = System.currentTimeMillis();

        // frames per second, refreshed every quarter of a second
        double delta = (currentMillis - lastFrameTime);
        double time = delta / 1000.0;
        if (time > 0.25) {

            lastFrameTime = currentMillis;
            // For example, 15 frames over 0.3 s gives 50.00.
            rateText.setText(String.format(Locale.ENGLISH, "%02.2f", (double) frameCount / time));

            frameCount = 0;

        }

    }

}
