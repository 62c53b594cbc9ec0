/*
 * Builds a round boost gauge from three stacked full-size images (background, needle and top
 * cover), a digit readout and two text lines, all positioned by a relative anchor layout. Each
 * parameter update formats the value as a whole number, fills both text lines from the parameter,
 * and passes the raw value to the needle. The texts start empty, and the readout shows a dash
 * until the first update arrives.
 */
package app.cockpit.widget;

import android.graphics.Color;
import android.graphics.PointF;

import app.cockpit.effects.DigitDisplayElement;
import app.cockpit.effects.Element;
import app.cockpit.effects.GaugeElement;
import app.cockpit.effects.ImageElement;
import app.cockpit.effects.TextElement;
import app.cockpit.layout.RelativeAnchorLayout;
import app.cockpit.layout.RelativeAnchorLayout.RelativeParams;
import app.connection3.ConnectionHolder;
import app.account.CoroutineUtils;
import app.ecu.param.ParameterItem;

import eu.veltero.maxielm.R;

import java.util.Arrays;
import java.util.Locale;

public class BoostGauge extends Element {

    public GaugeElement indicator;
    public ImageElement background;
    public ImageElement topCover;
    public DigitDisplayElement valueText;
    public TextElement nameText;
    public TextElement unitText;

    public BoostGauge(ConnectionHolder context) {
        super(context);

        setScale(1.0f);

        layer = new RelativeAnchorLayout();
        layer.layout = this;
        needsInvalidate = true;

        background = new ImageElement(context);
        background.setResourceId(R.drawable.cockpit_widget_boost_bg);
        topCover = new ImageElement(context);
        topCover.setResourceId(R.drawable.cockpit_widget_boost_top);
        indicator = new GaugeElement(context);
        indicator.setImageResource(R.drawable.cockpit_widget_boost_indicator);
        // The input span -1000..2000 and the output span 0..140 are handed to GaugeElement, which
        // turns each setValue call into the needle's position.
        indicator.startValue = -1000.0f;
        indicator.endValue = 2000;
        indicator.minValue = 0.0f;
        indicator.maxValue = 140.0f;

        // All three layers share the same full-size params and a centred pivot, so they stay
        // concentric when the gauge is scaled.
        for (Element e : Arrays.asList(background, indicator, topCover)) {
            e.pivot = new PointF(0.5f, 0.5f);
            e.layerAnimator = new RelativeParams(0.5f, 0.5f, 1.0f, 1.0f);
            children.add(e);
        }

        valueText = new DigitDisplayElement(context);
        valueText.setDigitIds(DigitDisplayElement.digitResIds);
        valueText.layerAnimator = new RelativeParams(0, 0.25f, 1.0f, 0.2f);
        valueText.setText("-");

        nameText = new TextElement(context);
        nameText.layerAnimator = new RelativeAnchorLayout.RelativeParams(0, 0.45f, 1.0f, 0.07f);
        nameText.setAutoSize(true);
        nameText.fontId = R.font.opensans_regular;
        nameText.applyTypeface();
        nameText.paint.setColor(Color.rgb(206, 210, 214));
        nameText.setText("");

        unitText = new TextElement(context);
        unitText.layerAnimator = new RelativeAnchorLayout.RelativeParams(0, 0.52f, 1.0f, 0.07f);
        unitText.setAutoSize(true);
        unitText.fontId = R.font.oswald_regular;
        unitText.applyTypeface();
        unitText.paint.setColor(Color.rgb(58, 132, 202));
        // applyTypeface is called again after bold is set, so the typeface is rebuilt with the
        // flag.
        unitText.bold = true;
        unitText.applyTypeface();
        unitText.setText("");

        addChild(valueText);
        addChild(unitText);
        addChild(nameText);

    }

    @Override
    public void onParameterUpdate(ParameterItem param) {

        float value = CoroutineUtils.getFloatValue(param);

        // With the English locale, %.0f rounds half up and uses ASCII digits, so 1234.6 shows as
        // 1235 on any device language.
        valueText.setText(String.format(Locale.ENGLISH, "%.0f", value));
        // The texts are set on every update rather than at bind time, so they stay empty until the
        // first value arrives.
        nameText.setText(param.units);
        unitText.setText(param.label.toUpperCase());

        // The needle gets the unrounded value, so its position is not stepped by the readout's
        // rounding.
        indicator.setValue(value);

    }

}
