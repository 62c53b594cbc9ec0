/*
 * Shows a parameter's reading on a gauge whose scale widens to cover every value seen so far. Each
 * child's layerAnimator gives its rectangle as fractions (x, y, width, height) of this widget for
 * the RelativeAnchorLayout. Each onParameterUpdate parses the formatted text to a float and widens
 * minValue and maxValue. It rounds those bounds outward to a power of ten to set the gauge span
 * and the min and max labels. It then moves the indicator and shows the parsed number.
 */
package app.cockpit.widget;

import app.connection3.ConnectionHolder;
import app.cockpit.effects.Anchor;
import app.cockpit.effects.Element;
import app.cockpit.effects.GaugeElement;
import app.cockpit.effects.ImageElement;
import app.cockpit.effects.TextElement;
import app.cockpit.layout.RelativeAnchorLayout;
import app.ecu.param.ParameterItem;
import app.core.units.FormattedValue;

import eu.veltero.logger.Logger;
import eu.veltero.maxielm.R;

public class RangeWidget extends Element {
    public ImageElement background;

    public TextElement primaryText;
    public TextElement secondaryText;

    public TextElement minLabel;
    public TextElement maxLabel;

    public GaugeElement indicator;

    public TextElement label;

    /**
     * These start at opposite infinities, so the first reading becomes both bounds. Until a
     * second, different reading arrives, the range is empty and both labels show a dash.
     */
    public float minValue = Float.POSITIVE_INFINITY;
    public float maxValue = Float.NEGATIVE_INFINITY;

    public RangeWidget(ConnectionHolder connectionHolder) {
        super(connectionHolder);

        setScale(1f);

        layer = new RelativeAnchorLayout();
        layer.layout = this;
        needsInvalidate = true;

        background = new ImageElement(connectionHolder);
        background.layerAnimator = new RelativeAnchorLayout.RelativeParams(0f, 0f, 1f, 1f);
        background.setResourceId(R.drawable.cockpit_universal_range_bg);
        addChild(background);


        primaryText = new TextElement(connectionHolder);
        primaryText.paint.setColor(0xffc9daea);
        primaryText.setAutoSize(true);
        primaryText.layerAnimator = new RelativeAnchorLayout.RelativeParams(0.24f, 0.38f, 0.52f, 0.15f);
        primaryText.fontId = R.font.oswald_regular;
        primaryText.applyTypeface();
        addChild(primaryText);

        secondaryText = new TextElement(connectionHolder);
        secondaryText.paint.setColor(0xffffffff);
        secondaryText.setAutoSize(true);
        secondaryText.layerAnimator = new RelativeAnchorLayout.RelativeParams(0.28f, 0.54f, 0.44f, 0.08f);
        secondaryText.fontId = R.font.oswald_regular;
        secondaryText.applyTypeface();
        addChild(secondaryText);

        label = new TextElement(connectionHolder);
        label.paint.setColor(0xff77abda);
        label.setAutoSize(true);
        label.layerAnimator = new RelativeAnchorLayout.RelativeParams(0.25f, 0.7f, 0.5f, 0.08f);
        label.fontId = R.font.oswald_regular;
        label.applyTypeface();
        label.bold = true;
        label.applyTypeface();
        addChild(label);


        minLabel = new TextElement(connectionHolder);
        minLabel.paint.setColor(0xffffffff);
        minLabel.setAutoSize(true);
        minLabel.anchor = new Anchor(Anchor.HorizontalAlignment.Left, Anchor.VerticalAlignment.Center);
        minLabel.needsInvalidate = true;
        minLabel.layerAnimator = new RelativeAnchorLayout.RelativeParams(0.25f, 0.63f, 0.20f, 0.05f);
        minLabel.fontId = R.font.oswald_regular;
        minLabel.applyTypeface();
        addChild(minLabel);

        maxLabel = new TextElement(connectionHolder);
        maxLabel.paint.setColor(0xffffffff);
        maxLabel.setAutoSize(true);
        maxLabel.anchor = new Anchor(Anchor.HorizontalAlignment.Right, Anchor.VerticalAlignment.Center);
        maxLabel.needsInvalidate = true;
        maxLabel.layerAnimator = new RelativeAnchorLayout.RelativeParams(0.55f, 0.63f, 0.20f, 0.05f);
        maxLabel.fontId = R.font.oswald_regular;
        maxLabel.applyTypeface();
        addChild(maxLabel);

        indicator = new GaugeElement(connectionHolder);
        indicator.setImageResource(R.drawable.cockpit_universal_range_indicator);
        indicator.layerAnimator = new RelativeAnchorLayout.RelativeParams(0f, 0f, 1f, 1f);
        // These are fixed limits of the gauge, separate from startValue and endValue, which
        // onParameterUpdate sets from the observed range.
        indicator.minValue = -120f;
        indicator.maxValue = 120f;

        // The indicator is added straight to children rather than through addChild, and it is the
        // last child added.
        children.add(indicator);
    }

    @Override
    public void onParameterUpdate(ParameterItem parameter) {
        FormattedValue value = parameter.formatValue();
        primaryText.setText(value.text);
        secondaryText.setText(value.units);

        // A parameter with a declared range has its lower bound reset to 0 on every update. It
        // drops below zero only while the current reading is negative.
        if (parameter.hasRange) {
            minValue = 0;
        }

        String text = parameter.description;
        // Descriptions longer than 20 characters are cut to 20 and given an ellipsis.
        if (text.length() > 20) {
            text = text.substring(0, 20) + "\u2026";
        }
        label.setText(text);

        // An empty or unparsable text leaves the reading at 0, and that 0 still takes part in the
        // min and max tracking below.
        float currentValue = 0f;
        String str = value.text;
        if (!str.isEmpty()) {
            try {
                currentValue = Float.parseFloat(str);
            } catch (NumberFormatException e) {
                Logger.addError(Logger.Tag.Cockpit, "Failed to parse value '" + str + "' to float", e);
            }
        }

        if (currentValue < minValue) minValue = currentValue;
        if (currentValue > maxValue) maxValue = currentValue;

        Logger.addLog(Logger.Tag.Debug, "Value: " + currentValue + " max: " + maxValue + " min: " + minValue);

        // With no usable span, the indicator's start and end are both 0 and both labels show a
        // dash.
        if (Float.isInfinite(minValue) || Float.isInfinite(maxValue) || minValue >= maxValue) {
            indicator.startValue = 0f;
            indicator.endValue = 0f;

            minLabel.setText("-");
            maxLabel.setText("-");
        } else {
            float len = maxValue - minValue;

            // round the range bounds to the magnitude of the observed span
            int logarithm = (int) Math.round(Math.log10(len) - 1) - 1;
            double multiplier = Math.pow(10d, -logarithm);
            double roundedMax = Math.ceil(maxValue * multiplier) / multiplier;
            double roundedMin = Math.floor(minValue * multiplier) / multiplier;

            Logger.addLog(Logger.Tag.Debug, "Range max " + roundedMax + " " + maxValue);
            Logger.addLog(Logger.Tag.Debug, "Range min " + roundedMin + " " + minValue);
            Logger.addLog(Logger.Tag.Debug, "Multiplier " + multiplier);

            indicator.startValue = (float)roundedMin;
            indicator.endValue = (float)roundedMax;
            minLabel.setText(""+roundedMin);
            maxLabel.setText(""+roundedMax);
        }

        indicator.setValue(currentValue);
        // The primary text set at the top is replaced by the parsed float, so a reading of "12"
        // shows as 12.0.
        primaryText.setText(""+currentValue);
    }
}
