/*
 * Builds cockpit widgets for a parameter. create picks the widget class from the ordinal of the
 * item's mnemonic type, sets the icon, precision and alignment, and registers the parameter id.
 * createGauge does the same for a battery-style widget with an icon and precision chosen by the
 * caller.
 */
package app.cockpit.gauge;

import app.connection3.ConnectionHolder;
import app.cockpit.effects.Anchor;
import app.cockpit.effects.Element;
import app.cockpit.effects.ImageElement;
import app.cockpit.widget.BatteryWidget;
import app.cockpit.widget.RpmGauge;
import app.cockpit.widget.SingleValueWidget;
import app.ecu.param.ParameterItem;

import eu.veltero.maxielm.R;

public class WidgetFactory {
    public static BatteryWidget createGauge(ConnectionHolder context, int image, int precision,
            ParameterItem item) {
        BatteryWidget battery = new BatteryWidget(context);

        ImageElement icon = battery.icon;
        icon.setResourceId(image);

        battery.invalidate();
        // The id is added directly rather than through bindParameter, so onBind is not called for
        // this widget.
        battery.parameters.add(item.parameterId);
        battery.precision = precision;

        return battery;
    }

    public static Element create(ConnectionHolder context, ParameterItem item) {
        Element element;
        // Dispatches on the ordinal, so reordering that enum's constants changes which widget each
        // type gets; ordinals 3, 4 and any above 5 throw.
        switch (item.mnemonic.getType().ordinal()) {
            case 0:
                RpmGauge gaugeRpm = new RpmGauge(context);
                // Only this branch uses bindParameter, which also runs the widget's onBind.
                gaugeRpm.bindParameter(item);
                element = gaugeRpm;
                break;

            case 1:
                BatteryWidget gauge = new BatteryWidget(context);
                gauge.icon.setResourceId(R.drawable.cockpit_transparent);
                gauge.invalidate();
                gauge.parameters.add(item.parameterId);
                gauge.precision = 0;
                gauge.anchor = new Anchor(Anchor.HorizontalAlignment.Left, Anchor.VerticalAlignment.Center);
                gauge.invalidate();
                element = gauge;
                break;

            case 5:
                BatteryWidget batteryWidget = new BatteryWidget(context);
                batteryWidget.icon.setResourceId(R.drawable.cockpit_outside_temperature);
                batteryWidget.invalidate();
                batteryWidget.parameters.add(item.parameterId);
                batteryWidget.precision = 0;
                element = batteryWidget;
                break;

            case 2:
                SingleValueWidget gasFlowWidget = new SingleValueWidget(context);
                gasFlowWidget.parameters.add(item.parameterId);
                element = gasFlowWidget;
                break;

            default:
                throw new RuntimeException("Unknown parameter");
        }
        return element;
    }
}
