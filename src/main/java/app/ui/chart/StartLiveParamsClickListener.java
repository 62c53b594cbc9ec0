/*
 * Sets the chart view model's sendingFinished to TRUE on click; StopLiveParamsClickListener sets
 * the same LiveData to FALSE.
 */
package app.ui.chart;

import android.view.View;

import eu.veltero.ui.ecu.chart.LiveParametersChartFragment;

public final class StartLiveParamsClickListener implements View.OnClickListener {
    public final LiveParametersChartFragment fragment;

    public StartLiveParamsClickListener(LiveParametersChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.viewModel.sendingFinished.setValue(Boolean.TRUE);
    }
}
