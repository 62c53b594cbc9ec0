package app.ecu.listeners;

import android.view.View;

import app.account.CoroutineUtils;
import eu.veltero.ui.ecu.fragments.LiveParametersFragment;

/**
 * Starts only the parameters that pass LiveParamsFilter.
 */
public final class LiveParamsStartListener implements View.OnClickListener {
    public final LiveParametersFragment fragment;

    public LiveParamsStartListener(LiveParametersFragment liveParametersFragment) {
        this.fragment = liveParametersFragment;
    }

    @Override
    public final void onClick(View view) {
        LiveParametersFragment fragment = this.fragment;
        // The start is gated by the fragment's isAllowed check with 10. When that check fails, the
        // click does nothing.
        if (fragment.isAllowed(10)) {
            fragment.listener.start(CoroutineUtils.filter(fragment.viewModel.getParameters(), LiveParamsFilter.INSTANCE));
        }
    }
}
