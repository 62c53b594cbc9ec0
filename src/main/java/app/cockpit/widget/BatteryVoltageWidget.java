/*
 * Shows a voltage string taken from the connection's tag in a battery-style widget, splitting off
 * its last character as the unit, and shows a dash with no unit when the tag has one character or
 * fewer.
 */
package app.cockpit.widget;

import android.graphics.Canvas;

import app.connection3.ConnectionHolder;

import eu.veltero.maxielm.R;

public class BatteryVoltageWidget extends BatteryWidget {

    public BatteryVoltageWidget(ConnectionHolder context) {
        super(context);

        titleView.setText("Voltage".toUpperCase());
        needsInvalidate = true;

        setLevel(R.drawable.cockpit_battery);

        unitView.setText("");
        needsInvalidate = true;

        valueView.setText("-");
        needsInvalidate = true;

    }

    @Override
    public void drawContent(Canvas canvas) {

        // The tag is read again on every draw, so the display follows it without any parameter
        // update.
        String value = context.tag;
        if (value.length() <= 1) {

            valueView.setText("-");
            needsInvalidate = true;

            unitView.setText("");
            needsInvalidate = true;

        } else {

            // the last character is the unit
            String v = value.substring(0, value.length() - 1);
            // For example, "12.4V" gives the value "12.4" and the unit "V".
            String u = value.substring(value.length() - 1);

            setValue(v);
            setUnit(u);

        }

    }

}
