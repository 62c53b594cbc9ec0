package app.ecu.listeners;

import android.view.View;

import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;

/**
 * Inspections button: forwards a click on the overview to the listener's list of inspections
 * (startReadAll). The clicked view is not read.
 */
public final class OverviewDisconnectListener implements View.OnClickListener {
    public final EcuOverviewFragment fragment;

    public OverviewDisconnectListener(EcuOverviewFragment ecuOverviewFragment) {
        this.fragment = ecuOverviewFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.listener.startReadAll();
    }
}
