/*
 * Builds a round tachometer from four stacked full-size images (background, needle, scale face and
 * top cover), a digit readout and two text lines. onBind chooses the scale face and the needle's
 * input span from the bound parameter's range, and onParameterUpdate pushes each value to the
 * readout, the texts and the needle. The constructor starts with the 9000 face and span, so the
 * gauge draws consistently before any bind.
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

import eu.veltero.core.ecu.mnemonics.Mnemonic;
import eu.veltero.maxielm.R;

import java.util.Arrays;
import java.util.Locale;

public class RpmGauge extends Element {

    public GaugeElement indicator;
    public ImageElement scale2;

    public DigitDisplayElement valueText;
    public TextElement nameText;
    public TextElement unitText;

    public RpmGauge(ConnectionHolder context) {
        super(context);

        setScale(1.0f);

        layer = new RelativeAnchorLayout();
        layer.layout = this;
        needsInvalidate = true;

        ImageElement background = new ImageElement(context);
        background.setResourceId(R.drawable.cockpit_widget_rpm_bg);
        ImageElement topCover = new ImageElement(context);
        topCover.setResourceId(R.drawable.cockpit_widget_rpm_top);
        scale2 = new ImageElement(context);
        scale2.setResourceId(R.drawable.cockpit_widget_rpm_scale_9k);
        indicator = new GaugeElement(context);
        indicator.startValue = 0.0f;
        indicator.endValue = 9000;
        indicator.minValue = 0.0f;
        // The input span 0..9000 and the needle output 0..237 stay in effect until onBind replaces
        // endValue.
        indicator.maxValue = 237.0f;

        // All four layers share the same full-size params and a centred pivot, so the face, needle
        // and covers stay concentric.
        for (Element e : Arrays.asList(background, indicator, scale2, topCover)) {
            e.pivot = new PointF(0.5f, 0.5f);
            e.layerAnimator = new RelativeParams(0.5f, 0.5f, 1.0f, 1.0f);
            children.add(e);
        }

        valueText = new DigitDisplayElement(context);
        valueText.setDigitIds(DigitDisplayElement.digitResIds);
        valueText.layerAnimator = new RelativeParams(0, 0.33f, 1.0f, 0.15f);
        valueText.setText("0");

        nameText = new TextElement(context);
        nameText.layerAnimator = new RelativeAnchorLayout.RelativeParams(0, 0.48000002f, 1.0f, 0.06f);
        nameText.setAutoSize(true);
        nameText.fontId = R.font.opensans_regular;
        nameText.applyTypeface();
        nameText.paint.setColor(Color.rgb(206, 210, 214));
        nameText.setText("");

        unitText = new TextElement(context);
        unitText.layerAnimator = new RelativeAnchorLayout.RelativeParams(0, 0.6f, 1.0f, 0.06f);
        unitText.setAutoSize(true);
        unitText.fontId = R.font.oswald_regular;
        unitText.applyTypeface();
        unitText.paint.setColor(Color.rgb(58, 132, 202));
        unitText.bold = true;
        unitText.applyTypeface();
        unitText.setText("");

        addChild(valueText);
        addChild(unitText);
        addChild(nameText);

    }

    @Override
    public void onBind(ParameterItem param) {

        // Any range other than the two checked, including a null one, falls through to the 13000
        // face.
        float max = 0.0f;
        int res = 0;
        Mnemonic.Range range = param.mnemonic.getRange();
        if (range == Mnemonic.Range.RPM_0_6000) {
            res = R.drawable.cockpit_widget_rpm_scale_6k;
            max = 6000;
        } else if (range == Mnemonic.Range.RPM_0_9000) {
            res = R.drawable.cockpit_widget_rpm_scale_9k;
            max = 9000;
        } else {
            res = R.drawable.cockpit_widget_rpm_scale_13k;
            max = 13000;
        }

        // The face image and endValue change together; otherwise the needle would point at tick
        // marks from a different scale.
        scale2.setResourceId(res);

        // startValue is reset on every bind, so a rebind always starts the span at zero.
        indicator.startValue = 0.0f;
        indicator.endValue = max;

    }

    @Override
    public void onParameterUpdate(ParameterItem param) {

        float value = CoroutineUtils.getFloatValue(param);

        // %.0f rounds half up, e.g. 2849.5 shows as 2850.
        valueText.setText(String.format(Locale.ENGLISH, "%.0f", value));

        // Both text lines are uppercased here.
        nameText.setText(param.units.toUpperCase());
        unitText.setText(param.label.toUpperCase());

        // The needle gets the unrounded value, so it moves smoothly while the readout shows whole
        // numbers.
        indicator.setValue(value);

    }

}
