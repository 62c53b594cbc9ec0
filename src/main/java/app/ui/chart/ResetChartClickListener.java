/*
 * Clears all recorded data in the chart's series when the reset button is tapped. It empties each
 * series' sorted keys and level buffers and zeroes its bounds. It then sets okEnabled to TRUE on
 * the chart view model.
 */
package app.ui.chart;

import android.view.View;

import app.ui.view2.CircularArrayList;
import app.chart.view.DataSeries;
import app.chart.view.SeriesStats;

import eu.veltero.ui.ecu.chart.LiveParametersChartFragment;

import java.util.SortedSet;

public final class ResetChartClickListener implements View.OnClickListener {
    public final LiveParametersChartFragment fragment;

    public ResetChartClickListener(LiveParametersChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        LiveParametersChartViewModel liveParametersChartViewModel = this.fragment.viewModel;
        SeriesStats seriesStats = liveParametersChartViewModel.chartConfig;
        // A null chartConfig never reaches the loop: it throws NullPointerException.
        if (seriesStats == null) {
            throw new NullPointerException();
        }
        for (DataSeries dataSeries : seriesStats.series) {
            SortedSet<Double> sortedSet = dataSeries.sortedKeys;
            // Time bounds are reset only for series that keep sorted keys; value bounds and levels
            // are reset for every series.
            if (sortedSet != null) {
                sortedSet.clear();
                dataSeries.minTime = 0.0d;
                dataSeries.maxTime = 0.0d;
            }
            dataSeries.minValue = 0.0d;
            dataSeries.maxValue = 0.0d;
            // Each level is its own circular buffer, so each one must be cleared.
            for (CircularArrayList<DataSeries.Point> level : dataSeries.levels) {
                level.clear();
            }
        }
        // Set only after every series is cleared, so observers see empty data.
        liveParametersChartViewModel.okEnabled.setValue(Boolean.TRUE);
    }
}
