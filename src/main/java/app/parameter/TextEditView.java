/*
 * Shows a text parameter as an EditText and reads and writes the value as raw text. When the
 * parameter lists valid characters, an input filter rejects edits that contain any other
 * character. In that case a FocusHintListener also shows the allowed characters when the field
 * gains focus.
 */
package app.parameter;

import android.graphics.Color;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import eu.veltero.core.ecu.features.FeatureParameter;
import eu.veltero.core.ecu.parameters.Value;

public class TextEditView extends ParameterView {
    public EditText editText;

    @Override
    public String getValueText() {
        return editText.getText().toString();
    }

    @Override
    public void populate(FeatureParameter parameter, boolean readOnly) {
        EditText editText = new EditText(getContext());
        this.editText = editText;
        if (!parameter.getValidChars().isEmpty()) {
            InputFilter filter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Every inserted character from start to end is checked. One invalid character
                    // drops the whole inserted piece by returning an empty string, while returning
                    // null keeps the edit as typed. With valid characters "0123456789", pasting
                    // "12a" inserts nothing.
                    if (source != null) {
                        for (int i = start; i < end; i++) {
                            if (!parameter.getValidChars().contains("" + source.charAt(i)))
                                return "";
                        }
                    }
                    return null;
                }
            };
            // setFilters replaces any filters the EditText already had, so this filter is the only
            // one applied.
            editText.setFilters(new InputFilter[]{
                    filter
            });
            editText.setOnFocusChangeListener(new FocusHintListener(this, parameter));
        }
        // As in NumericEditView, read-only applies only when the parameter is not always editable,
        // and it turns the field into non-editable plain text.
        if (readOnly && !parameter.isAlwaysEditable()) {
            editText.setFocusable(false);
            editText.setCursorVisible(false);
            editText.setKeyListener(null);
            editText.setBackgroundColor(Color.TRANSPARENT);
        }
        container.addView(editText);
    }

    @Override
    public void setValue(Value value) {
        editText.setText(value.getValue());
    }
}
