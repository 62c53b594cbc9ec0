/*
 * Keeps a single radio button selected within a RadioParameterView. When one button is clicked,
 * every other checked button is unchecked, and the clicked button is left as the click set it.
 */
package app.parameter;

import android.view.View;
import android.widget.RadioButton;

public final class RadioClickListener implements View.OnClickListener {
    public final RadioParameterView group;
    public final RadioButton button;

    public RadioClickListener(RadioParameterView group, RadioButton button) {
        this.group = group;
        this.button = button;
    }

    @Override
    public final void onClick(View v) {
        for (RadioButton radioButton : group.radioButtons) {
            if (button != radioButton && radioButton.isChecked())
                radioButton.setChecked(false);
        }
    }
}
