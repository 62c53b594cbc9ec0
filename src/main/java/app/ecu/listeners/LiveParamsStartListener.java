package app.ecu.listeners;

import android.view.View;

import app.account.CoroutineUtils;
import eu.veltero.ui.ecu.fragments.LiveParametersFragment;

/**
 * Read button: hands the ids of the selected parameters to the listener, which opens them as a
 * live table.
 */
public final class LiveParamsStartListener implements View.OnClickListener {
    public final LiveParametersFragment fragment;

    public LiveParamsStartListener(LiveParametersFragment liveParametersFragment) {
        this.fragment = liveParametersFragment;
    }

    @Override
    public final void onClick(View view) {
        // The read is gated by the fragment's isSelectionValid check with 10. When that check
        // fails, the click does nothing.
        if (fragment.isSelectionValid(10)) {
            fragment.listener.onReadRequested(CoroutineUtils.map(fragment.parametersAdapter.getSelectedItems(), ParameterIdMapper.INSTANCE));
        }
    }
}
