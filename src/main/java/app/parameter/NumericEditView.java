/*
 * Shows a numeric parameter as an EditText and reads and writes the value as raw text. The number
 * keyboard allows a decimal point only when the parameter's domain type is Double.
 */
package app.parameter;

import android.graphics.Color;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import eu.veltero.core.ecu.features.FeatureParameter;
import eu.veltero.core.ecu.parameters.ParameterDomain;
import eu.veltero.core.ecu.parameters.Value;

public class NumericEditView extends ParameterView {
    public TextView editor;

    @Override
    public String getValueText() {
        // Returns whatever text is in the field, without any range or format check.
        return editor.getText().toString();
    }

    @Override
    public void populate(FeatureParameter parameter, boolean readOnly) {
        TextView editor = new EditText(getContext());
        this.editor = editor;
        if (parameter.getDomain().getType() == ParameterDomain.Type.Double) {
            editor.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            editor.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Read-only takes effect only when the parameter is not always editable. It then removes
        // focus, the cursor and the key listener and clears the background, so the value shows as
        // plain text.
        if (readOnly && !parameter.isAlwaysEditable()) {
            editor.setFocusable(false);
            editor.setCursorVisible(false);
            editor.setKeyListener(null);
            editor.setBackgroundColor(Color.TRANSPARENT);
        }
        container.addView(editor);
    }

    @Override
    public void setValue(Value value) {
        editor.setText(value.getValue());
    }

}
