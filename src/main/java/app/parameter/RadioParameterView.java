/*
 * Shows an enumerated parameter as radio buttons, one per enum entry in enum order. The checked
 * position is encoded as an integer through Value's enum helpers, the same way
 * CheckBoxParameterView does it. Each button gets a RadioClickListener that unchecks the other
 * buttons when it is clicked. populate must run before the value methods, which walk the buttons
 * it builds.
 */
package app.parameter;

import android.widget.RadioButton;

import eu.veltero.core.ecu.features.FeatureParameter;
import eu.veltero.core.ecu.parameters.Value;

import java.util.ArrayList;

public class RadioParameterView extends ParameterView {
    public ArrayList<RadioButton> radioButtons = new ArrayList<>();

    @Override
    public String getValueText() {
        // The checked button marks its position through setCheckedEnum, starting from 0. If
        // nothing is checked, the text is "0".
        int result = 0;
        int index = 0;
        for (RadioButton radioButton : radioButtons) {
            if (radioButton.isChecked()) {
                result = Value.setCheckedEnum(result, index, true);
            }
            index++;
        }
        return Integer.toString(result);
    }

    @Override
    public void populate(FeatureParameter parameter, boolean readOnly) {
        radioButtons.ensureCapacity(parameter.getEnums().size());

        for (String enumValue : parameter.getEnums()) {
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setText(enumValue);
            radioButton.setEnabled(!readOnly || parameter.isAlwaysEditable());
            radioButton.setOnClickListener(new RadioClickListener(this, radioButton));
            container.addView(radioButton);
            radioButtons.add(radioButton);
        }
    }

    @Override
    public void setValue(Value value) {
        int intValue = value.decodeValueToInt();
        int index = 0;
        for (RadioButton radioButton : radioButtons) {
            // Each button is checked from its own position in the decoded integer. setChecked does
            // not fire the click listener, so every position the value marks is shown checked.
            radioButton.setChecked(Value.isEnumChecked(intValue, index));
            index++;
        }
    }

}
