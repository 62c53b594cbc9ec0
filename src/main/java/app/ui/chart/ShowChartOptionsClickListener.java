/*
 * Opens a ChartSaveDialog from the live chart fragment with no tag. It uses the fragment's child
 * fragment manager, so the dialog is tied to that fragment rather than to the activity.
 */
package app.ui.chart;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import eu.veltero.ui.ecu.chart.LiveParametersChartFragment;

import java.util.Objects;

public final class ShowChartOptionsClickListener implements View.OnClickListener {
    public final LiveParametersChartFragment fragment;

    public ShowChartOptionsClickListener(LiveParametersChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(fragment);
        ChartSaveDialog chartSaveDialog = new ChartSaveDialog();
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        // A null tag means the dialog cannot later be found by tag.
        chartSaveDialog.show(fragmentManager, null);
    }
}
