/*
 * Implements ChartParameterAdapter's selection listener around the live chart fragment and
 * declares no methods of its own.
 */
package app.ui.chart;

import app.prirotix.adapter.ChartParameterAdapter;

import eu.veltero.ui.ecu.chart.LiveParametersChartFragment;

public final class ChartDialogCallback implements ChartParameterAdapter.ChartParameterSelectionListener {
    public final LiveParametersChartFragment fragment;

    public ChartDialogCallback(LiveParametersChartFragment fragment) {
        this.fragment = fragment;
    }
}
