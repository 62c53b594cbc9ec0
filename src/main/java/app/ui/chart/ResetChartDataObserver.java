package app.ui.chart;

import eu.veltero.ui.ecu.chart.LiveParametersChartFragment;

import androidx.lifecycle.Observer;

import java.util.Objects;

/**
 * On TRUE, refreshes the chart and then passes FALSE to okEnabled.
 */
public final class ResetChartDataObserver implements Observer<Boolean> {
    public final LiveParametersChartFragment fragment;

    public ResetChartDataObserver(LiveParametersChartFragment liveParametersChartFragment) {
        this.fragment = liveParametersChartFragment;
    }

    @Override
    public final void onChanged(Boolean obj) {
        LiveParametersChartFragment liveParametersChartFragment = this.fragment;
        Boolean bool = (Boolean) obj;
        Objects.requireNonNull(liveParametersChartFragment);
        // A null value throws while unboxing; FALSE does nothing.
        if (bool.booleanValue()) {
            liveParametersChartFragment.chart.refreshData();
            liveParametersChartFragment.viewModel.okEnabled.setValue(Boolean.FALSE);
        }
    }
}
