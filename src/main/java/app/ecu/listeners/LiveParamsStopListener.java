package app.ecu.listeners;

import android.view.View;

import app.account.CoroutineUtils;
import eu.veltero.ui.ecu.fragments.LiveParametersFragment;

/**
 * Stops only the parameters that pass LiveParamsFilter.
 */
public final class LiveParamsStopListener implements View.OnClickListener {
    public final LiveParametersFragment fragment;

    public LiveParamsStopListener(LiveParametersFragment liveParametersFragment) {
        this.fragment = liveParametersFragment;
    }

    @Override
    public final void onClick(View view) {
        LiveParametersFragment fragment = this.fragment;
        // The stop is gated by the fragment's isAllowed check with 4. When that check fails, the
        // click does nothing.
        if (fragment.isAllowed(4)) {
            fragment.listener.stop(CoroutineUtils.filter(fragment.viewModel.getParameters(), LiveParamsFilter.INSTANCE));
        }
    }
}
