/*
 * On TRUE, redraws the fragment's chart from its data and then sets okEnabled back to FALSE. FALSE
 * does nothing, and null throws during unboxing.
 */
package app.ui.chart;

import eu.veltero.ui.ecu.chart.LiveParametersChartFragment;

import androidx.lifecycle.Observer;

import java.util.Objects;

public final class ResetChartDataObserver implements Observer<Boolean> {
    public final LiveParametersChartFragment fragment;

    public ResetChartDataObserver(LiveParametersChartFragment liveParametersChartFragment) {
        this.fragment = liveParametersChartFragment;
    }

    @Override
    public final void onChanged(Boolean obj) {
        Boolean bool = (Boolean) obj;
        Objects.requireNonNull(fragment);
        if (bool.booleanValue()) {
            // The refresh runs before okEnabled is turned off.
            fragment.chart.refreshData();
            fragment.viewModel.okEnabled.setValue(Boolean.FALSE);
        }
    }
}
