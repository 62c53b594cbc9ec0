/*
 * Shows a numeric reading beside a battery icon, with a title under the value and a unit to its
 * right. The constructor builds the icon and three text children with fixed colours and fonts.
 * Each setter changes one child and raises needsInvalidate. onValidate then sizes and places every
 * child from the widget's bounds. onParameterUpdate feeds a parameter through those setters.
 */
package app.cockpit.widget;

import android.graphics.Color;

import app.connection3.ConnectionHolder;
import app.cockpit.effects.Element;
import app.cockpit.effects.ImageElement;
import app.cockpit.effects.TextElement;
import app.ecu.param.ParameterItem;
import app.account.CoroutineUtils;

import eu.veltero.maxielm.R;

import java.util.Locale;

public class BatteryWidget extends Element {
    public ImageElement icon;
    public TextElement valueView;
    public TextElement titleView;
    public TextElement unitView;
    /**
     * Number of decimals used by onParameterUpdate, spliced into the format pattern: 1 gives
     * "%.1f", so 12.345 shows as 12.3.
     */
    public int precision = 1;

    public BatteryWidget(ConnectionHolder conn) {
        super(conn);
        setScale(2.5f);
        icon = new ImageElement(conn);
        icon.setResourceId(R.drawable.cockpit_battery);

        valueView = new TextElement(conn);
        titleView = new TextElement(conn);
        unitView = new TextElement(conn);

        valueView.setText("-");
        unitView.setText("");
        titleView.setText("");

        valueView.paint.setColor(Color.rgb(206, 210, 214));
        unitView.paint.setColor(Color.rgb(206, 210, 214));
        titleView.paint.setColor(Color.rgb(0x3a, 0x84, 0xca));

        titleView.bold = true;
        titleView.applyTypeface();

        valueView.fontId = R.font.oswald_light;
        valueView.applyTypeface();

        titleView.fontId = R.font.oswald_regular;
        titleView.applyTypeface();

        unitView.fontId = R.font.oswald_light;
        unitView.applyTypeface();

        this.addChild(valueView);
        this.addChild(titleView);
        this.addChild(unitView);
        this.addChild(icon);
    }

    /**
     * Swaps the icon drawable and flags both the icon and this widget, so the new image is redrawn
     * and laid out again.
     */
    public void setLevel(int drawableId) {
        icon.resourceId = drawableId;
        icon.needsInvalidate = true;
        needsInvalidate = true;
    }

    public void setValue(String value) {
        valueView.setText(value);
        needsInvalidate = true;
    }

    public void setUnit(String unit) {
        unitView.setText(unit);
        needsInvalidate = true;
    }

    /**
     * Titles are stored upper-cased, so setTitle("Battery") shows BATTERY.
     */
    public void setTitle(String title) {
        titleView.setText(title.toUpperCase());
        needsInvalidate = true;
    }

    @Override
    public void onValidate() {
        float viewHeight   = bounds.height();
        float viewWidth   = bounds.width();
        float viewTop = bounds.top;
        float viewLeft = bounds.left;

        // Every size scales with the bounds height; for a height of 100 the value text is 70, the
        // title 30, the unit 40 and the icon 80 by 80.
        valueView.setTextSizeWithPosition(viewHeight * 0.7f);

        titleView.setTextSizeWithPosition(viewHeight * 0.3f);
        unitView.setTextSizeWithPosition(viewHeight * 0.4f);

        icon.setSize(viewHeight * 0.8f, viewHeight * 0.8f);
        // The icon is centred vertically within size.y rather than offset from bounds.top. The
        // value starts 0.15 of the height to the right of the icon.
        icon.setPosition(viewLeft, (size.y - viewHeight * 0.8f) / 2);

        float valueXPos = icon.position.x + icon.size.x + (viewHeight * 0.15f);
        float valueYPos = viewTop;
        valueView.setPosition(valueXPos, valueYPos);

        titleView.setPosition(valueXPos, valueView.position.y + valueView.size.y);
        // The unit follows the value's right edge, and its bottom lines up with the value's
        // bottom.
        unitView.setPosition(valueView.position.x + valueView.size.x, valueView.position.y + valueView.size.y - unitView.size.y);
    }

    @Override
    public void onParameterUpdate(ParameterItem value) {
        setValue(String.format(Locale.ENGLISH, "%."+precision+"f", CoroutineUtils.getFloatValue(value)));
        setUnit(value.formatValue().units);
        // The parameter label is used only while no title is set, so a title given through
        // setTitle is kept across updates.
        if (titleView.text.isEmpty()) setTitle(value.label);
        needsInvalidate = true;
    }
}
