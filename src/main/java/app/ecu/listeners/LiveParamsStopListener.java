package app.ecu.listeners;

import android.view.View;

import app.account.CoroutineUtils;
import eu.veltero.ui.ecu.fragments.LiveParametersFragment;

/**
 * Chart button: hands the ids of the selected parameters to the listener, which opens them as a
 * live chart.
 */
public final class LiveParamsStopListener implements View.OnClickListener {
    public final LiveParametersFragment fragment;

    public LiveParamsStopListener(LiveParametersFragment liveParametersFragment) {
        this.fragment = liveParametersFragment;
    }

    @Override
    public final void onClick(View view) {
        // The chart is gated by the fragment's isSelectionValid check with 4. When that check
        // fails, the click does nothing.
        if (fragment.isSelectionValid(4)) {
            fragment.listener.onChartRequested(CoroutineUtils.map(fragment.parametersAdapter.getSelectedItems(), ParameterIdMapper.INSTANCE));
        }
    }
}
