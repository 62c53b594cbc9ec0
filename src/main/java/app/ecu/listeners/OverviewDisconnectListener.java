package app.ecu.listeners;

import android.view.View;

import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;

/**
 * Forwards a click on the overview to the listener's disconnect. The clicked view is not read.
 */
public final class OverviewDisconnectListener implements View.OnClickListener {
    public final EcuOverviewFragment fragment;

    public OverviewDisconnectListener(EcuOverviewFragment ecuOverviewFragment) {
        this.fragment = ecuOverviewFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.listener.disconnect();
    }
}
