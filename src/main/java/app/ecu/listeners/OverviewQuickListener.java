package app.ecu.listeners;

import android.view.View;

import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;

/**
 * Lambdas button: forwards a click on the overview to the listener's lambda test selection
 * (openSettings2). The clicked view is not read.
 */
public final class OverviewQuickListener implements View.OnClickListener {
    public final EcuOverviewFragment fragment;

    public OverviewQuickListener(EcuOverviewFragment ecuOverviewFragment) {
        this.fragment = ecuOverviewFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.listener.openSettings2();
    }
}
