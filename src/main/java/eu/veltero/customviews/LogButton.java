/*
 * Image view that toggles logging: it is made clickable and focusable, scales its image to fill
 * the view and hands clicks to a LogToggleListener built with this view. The checked flag and the
 * OnCheckedListener are public fields, and the listener can also be set through
 * setOnCheckedListener.
 */
package eu.veltero.customviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.view2.LogToggleListener;

import eu.veltero.maxielm.R;

public class LogButton extends AppCompatImageView {

    public OnCheckedListener listener = null;
    public boolean checked = false;

    public LogButton(Context context, AttributeSet attr) {
        super(context, attr);

        setClickable(true);
        setFocusable(true);
        setScaleType(ScaleType.FIT_XY);
        setAdjustViewBounds(true);

        // checked is still false at this point, so the view always starts with btn_log_off.
        setImageResource(checked ? R.drawable.btn_log_on : R.drawable.btn_log_off);
        setOnClickListener(new LogToggleListener(this));
    }

    public interface OnCheckedListener {
        void onChecked(boolean checked);
    }

    public void setOnCheckedListener(OnCheckedListener listener) {
        this.listener = listener;
    }

}
