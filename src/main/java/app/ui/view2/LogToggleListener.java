/*
 * Each click flips the log button's checked flag, shows the matching on or off image, and then
 * passes the new state to the button's listener if one is set.
 */
package app.ui.view2;

import android.view.View;

import eu.veltero.customviews.LogButton;
import eu.veltero.maxielm.R;

public final class LogToggleListener implements View.OnClickListener {
    public final LogButton logButton;

    public LogToggleListener(LogButton theLogButton) {
        this.logButton = theLogButton;
    }

    @Override
    public final void onClick(View v) {

        LogButton button = logButton;

        // XOR with true inverts the flag.
        button.checked ^= true;

        if (button.checked) {
            button.setImageResource(R.drawable.btn_log_on);
        } else {
            button.setImageResource(R.drawable.btn_log_off);
        }

        LogButton.OnCheckedListener listener = button.listener;
        if (listener != null) {
            listener.onChecked(button.checked);
        }

    }
}
