/*
 * Shows one parameter as large glowing digits with an uppercased label beneath them, both
 * positioned by a relative layout at double scale. The digits start at "0" and the label starts
 * empty until the first update. Each update rewrites both texts and flags the widget for the next
 * pass.
 */
package app.cockpit.widget;

import android.graphics.Color;

import app.account.CoroutineUtils;
import app.cockpit.effects.DigitDisplayElement;
import app.cockpit.effects.Element;
import app.cockpit.effects.TextElement;
import app.cockpit.layout.RelativeAnchorLayout;
import app.cockpit.layout.RelativeAnchorLayout.RelativeParams;
import app.connection3.ConnectionHolder;
import app.ecu.param.ParameterItem;

import eu.veltero.maxielm.R;

import java.util.Locale;

public class SingleValueWidget extends Element {

    public DigitDisplayElement valueText;
    public TextElement labelText;

    public SingleValueWidget(ConnectionHolder context) {
        super(context);

        layer = new RelativeAnchorLayout();
        layer.layout = this;
        needsInvalidate = true;

        setScale(2.0f);

        valueText = new DigitDisplayElement(context);
        // The glow digit set is used here, unlike the gauges, which use the plain digitResIds.
        valueText.setDigitIds(DigitDisplayElement.digitGlowResIds);
        valueText.spacing = -0.30f;
        valueText.layerAnimator = new RelativeAnchorLayout.RelativeParams(0, 0, 1.0f, 0.9f);
        valueText.setText("0");
        addChild(valueText);

        labelText = new TextElement(context);
        labelText.layerAnimator = new RelativeParams(0, 0.8f, 1.0f, 0.2f);
        labelText.setAutoSize(true);
        labelText.paint.setColor(Color.rgb(255, 255, 255));
        labelText.fontId = R.font.opensans_light;
        labelText.applyTypeface();
        labelText.setText("");
        addChild(labelText);

    }

    @Override
    public void onParameterUpdate(ParameterItem param) {

        float value = CoroutineUtils.getFloatValue(param);

        // With the English locale, %.0f rounds half up, e.g. 87.5 shows as 88, with ASCII digits
        // on any device language.
        valueText.setText(String.format(Locale.ENGLISH, "%.0f", value));

        // The label is the uppercased param.label, naming the parameter.
        labelText.setText(param.label.toUpperCase());

        // The number of digits can change between updates, so the whole widget is flagged rather
        // than only the texts.
        needsInvalidate = true;

    }

}
