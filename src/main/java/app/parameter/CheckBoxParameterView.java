/*
 * Shows an enumerated parameter as one checkbox per enum entry, in enum order. It converts between
 * the checked boxes and an integer through Value's enum helpers. populate must run before
 * getValueText or setValue, since both walk the boxes that populate builds.
 */
package app.parameter;

import android.widget.CheckBox;

import eu.veltero.core.ecu.features.FeatureParameter;
import eu.veltero.core.ecu.parameters.Value;

import java.util.ArrayList;

public class CheckBoxParameterView extends ParameterView {
    public ArrayList<CheckBox> checkBoxes = new ArrayList<>();

    @Override
    public String getValueText() {
        // Each checked box marks its position in the result through setCheckedEnum, starting from
        // 0. If nothing is checked, the text is "0".
        int result = 0;
        int index = 0;
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                result = Value.setCheckedEnum(result, index, true);
            }
            index++;
        }
        return Integer.toString(result);
    }

    @Override
    public void populate(FeatureParameter parameter, boolean readOnly) {
        checkBoxes.ensureCapacity(parameter.getEnums().size());

        for (String enumValue : parameter.getEnums()) {
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setText(enumValue);
            // A box stays enabled when the view is not read-only, or when the parameter is always
            // editable even in read-only mode.
            checkBox.setEnabled(!readOnly || parameter.isAlwaysEditable());
            container.addView(checkBox);
            checkBoxes.add(checkBox);
        }
    }

    @Override
    public void setValue(Value value) {
        int intValue = value.decodeValueToInt();
        int index = 0;
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setChecked(Value.isEnumChecked(intValue, index));
            index++;
        }
    }
}
