/*
 * Sets the chart view model's sendingFinished to FALSE on click, the opposite of
 * StartLiveParamsClickListener.
 */
package app.ui.chart;

import android.view.View;

import eu.veltero.ui.ecu.chart.LiveParametersChartFragment;

public final class StopLiveParamsClickListener implements View.OnClickListener {
    public final LiveParametersChartFragment fragment;

    public StopLiveParamsClickListener(LiveParametersChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.viewModel.sendingFinished.setValue(Boolean.FALSE);
    }
}
