/*
 * Shows a parameter's formatted value above its description, over a background image. The
 * constructor places the three children by RelativeAnchorLayout fractions of the widget. Each
 * onParameterUpdate only replaces the two texts.
 */
package app.cockpit.widget;

import app.connection3.ConnectionHolder;
import app.cockpit.effects.Element;
import app.cockpit.effects.ImageElement;
import app.cockpit.effects.TextElement;
import app.cockpit.layout.RelativeAnchorLayout;
import app.ecu.param.ParameterItem;

import eu.veltero.maxielm.R;

public class TextWidget extends Element {
    public ImageElement background;
    public TextElement topText;
    public TextElement bottomText;

    public TextWidget(ConnectionHolder connectionHolder) {
        super(connectionHolder);

        setScale(1f);

        layer = new RelativeAnchorLayout();
        layer.layout = this;
        invalidate();

        background = new ImageElement(connectionHolder);
        background.layerAnimator = new RelativeAnchorLayout.RelativeParams(0f, 0f, 1f, 1f);
        background.setResourceId(R.drawable.cockpit_universal_bg);
        addChild(background);

        topText = new TextElement(connectionHolder);
        topText.paint.setColor(0xffc9daea);
        topText.setAutoSize(true);
        // The rectangle is in fractions of the widget: x 0.15, y 0.40, width 0.7, height 0.15.
        topText.layerAnimator = new RelativeAnchorLayout.RelativeParams(0.15f, 0.40f, 0.7f, 0.15f);
        topText.fontId = R.font.oswald_regular;
        topText.applyTypeface();
        addChild(topText);

        bottomText = new TextElement(connectionHolder);
        bottomText.paint.setColor(0xff77abda);
        bottomText.setAutoSize(true);
        bottomText.layerAnimator = new RelativeAnchorLayout.RelativeParams(0.15f, 0.60f, 0.70f, 0.08f);
        bottomText.fontId = R.font.oswald_regular;
        bottomText.applyTypeface();
        // Bold is set after the font, so applyTypeface runs a second time to pick it up.
        bottomText.bold = true;
        bottomText.applyTypeface();
        addChild(bottomText);
    }

    @Override
    public void onParameterUpdate(ParameterItem parameter) {
        String value = parameter.formatValue().toString();
        String label = parameter.description;
        // Descriptions longer than 24 characters are cut to 24 plus an ellipsis, four more
        // characters than RangeWidget keeps.
        if (label.length() > 24) {
            label = label.substring(0, 24) + "\u2026";
        }

        topText.setText(value);
        bottomText.setText(label);
    }
}
