/*
 * Keeps two views in opposite enabled states from one Boolean: TRUE enables the first and disables
 * the second, FALSE the reverse. Null leaves both views unchanged.
 */
package app.ui.chart;

import android.view.View;

import androidx.lifecycle.Observer;

public final class ToggleEnabledObserver implements Observer<Boolean> {
    public final View enabledView;
    public final View disabledView;

    public ToggleEnabledObserver(View view, View view2) {
        this.enabledView = view;
        this.disabledView = view2;
    }

    @Override
    public final void onChanged(Boolean obj) {
        Boolean bool = (Boolean) obj;
        if (bool != null) {
            enabledView.setEnabled(bool.booleanValue());
            disabledView.setEnabled(!bool.booleanValue());
        }
    }
}
