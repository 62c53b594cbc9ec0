package app.ui.chart;

import android.view.View;

import eu.veltero.ui.ecu.chart.LiveParametersChartFragment;

import androidx.lifecycle.Observer;

/**
 * Keeps the two views in opposite enabled states.
 */
public final class ToggleEnabledObserver implements Observer<Boolean> {
    public final View enabledView;
    public final View disabledView;

    public ToggleEnabledObserver(View view, View view2) {
        this.enabledView = view;
        this.disabledView = view2;
    }

    @Override
    public final void onChanged(Boolean obj) {
        View view = this.enabledView;
        View view2 = this.disabledView;
        Boolean bool = (Boolean) obj;
        int defaultId = LiveParametersChartFragment.DEFAULT_ID;
        // A null value leaves both views as they are.
        if (bool != null) {
            view.setEnabled(bool.booleanValue());
            view2.setEnabled(!bool.booleanValue());
        }
    }
}
