/*
 * Implements LiveChartView's chart callback around the live chart fragment, with no methods
 * declared here.
 */
package app.ui.chart;

import app.chart.view.LiveChartView;

import eu.veltero.ui.ecu.chart.LiveParametersChartFragment;

public final class LiveChartCallback implements LiveChartView.ChartCallback {
    public final LiveParametersChartFragment fragment;

    public LiveChartCallback(LiveParametersChartFragment fragment) {
        this.fragment = fragment;
    }
}
