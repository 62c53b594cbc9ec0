package app.ecu.listeners;

import android.view.View;

import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;

/**
 * Forwards a click on the overview to the listener's quick actions. The clicked view is not read.
 */
public final class OverviewQuickListener implements View.OnClickListener {
    public final EcuOverviewFragment fragment;

    public OverviewQuickListener(EcuOverviewFragment ecuOverviewFragment) {
        this.fragment = ecuOverviewFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.listener.openQuickActions();
    }
}
