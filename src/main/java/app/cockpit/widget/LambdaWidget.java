/*
 * Shows a parameter value to two decimals with its units, over a background image and beneath a
 * label line. The label is placed by the relative layout, while the value and units have no layout
 * params and are sized and positioned by hand in onValidate from hitBounds. Each update rewrites
 * all three texts and flags the widget, so the next validate pass measures and centres the value
 * and units again.
 */
package app.cockpit.widget;

import android.graphics.Color;

import app.account.CoroutineUtils;
import app.cockpit.effects.Element;
import app.cockpit.effects.ImageElement;
import app.cockpit.effects.TextElement;
import app.cockpit.layout.RelativeAnchorLayout;
import app.cockpit.layout.RelativeAnchorLayout.RelativeParams;
import app.connection3.ConnectionHolder;
import app.ecu.param.ParameterItem;

import eu.veltero.maxielm.R;

import java.util.Locale;

public class LambdaWidget extends Element {

    public TextElement valueText;
    public TextElement nameText;
    public TextElement unitText;

    public LambdaWidget(ConnectionHolder context) {
        super(context);

        setScale(1.132f);

        layer = new RelativeAnchorLayout();
        layer.layout = this;
        invalidate();

        ImageElement background = new ImageElement(context);
        background.setResourceId(R.drawable.cockpit_widget_lambda_bg);
        background.layerAnimator = new RelativeAnchorLayout.RelativeParams(0, 0, 1.0f, 1.0f);
        children.add(background);

        // valueText and nameText have no layerAnimator and are placed by hand in onValidate.
        valueText = new TextElement(context);
        valueText.paint.setColor(Color.rgb(206, 210, 214));
        valueText.fontId = R.font.oswald_light;
        valueText.applyTypeface();
        addChild(valueText);

        nameText = new TextElement(context);
        nameText.paint.setColor(Color.rgb(206, 210, 214));
        nameText.fontId = R.font.oswald_light;
        nameText.applyTypeface();
        addChild(nameText);

        unitText = new TextElement(context);
        unitText.layerAnimator = new RelativeParams(0, 0.07f, 1.0f, 0.35f);
        unitText.paint.setColor(Color.rgb(206, 210, 214));
        unitText.setAutoSize(true);
        unitText.fontId = R.font.oswald_light;
        unitText.applyTypeface();
        addChild(unitText);

        unitText.setText("-");
        valueText.setText("-");
        nameText.setText("");

    }

    @Override
    public void onParameterUpdate(ParameterItem param) {

        float value = CoroutineUtils.getFloatValue(param);

        // Two decimals with the English locale, e.g. 0.987 shows as 0.99.
        valueText.setText(String.format(Locale.ENGLISH, "%.2f", value));
        nameText.setText(param.units);
        unitText.setText(param.label);

        // The whole widget is flagged, not just the texts, because a change in text width moves
        // both the value and the units in onValidate.
        needsInvalidate = true;

    }

    @Override
    public void onValidate() {

        // Here w is the height and h is the width of hitBounds; the sizes and offsets below are
        // fractions of the height.
        float w = hitBounds.height();
        float h = hitBounds.width();
        float t = hitBounds.top;
        float l = hitBounds.left;

        // The sizes are set first so that size.x, read next for centring, matches the new text
        // size.
        valueText.setTextSizeWithPosition(w * 0.4f);
        nameText.setTextSizeWithPosition(w * 0.2f);

        // value and units are centered together horizontally
        float x = l + ((h - valueText.size.x - nameText.size.x) * 0.5f);
        // For example, with height 100 and width 200 the value is sized 40 and the units 20; if
        // their widths are 80 and 30, x = left + 45 and y = top + 52.
        float y = t + 0.52f * w;

        valueText.setPosition(x, y);
        // The units start at the value's right edge, placed so that their y plus their height ends
        // 8% of the height above the bottom.
        nameText.setPosition(valueText.position.x + valueText.size.x, t + w - nameText.size.y - 0.08f * w);

    }

}
