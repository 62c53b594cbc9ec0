package app.ecu.listeners;

import androidx.lifecycle.Observer;

import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;

/**
 * Uses each emitted string as the overview fragment's title. A null value is passed to
 * setTitleText as is.
 */
public final class OverviewStringObserver implements Observer {
    public final EcuOverviewFragment fragment;

    public OverviewStringObserver(EcuOverviewFragment ecuOverviewFragment) {
        this.fragment = ecuOverviewFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        String title = (String) obj;
        fragment.setTitleText(title);
    }
}
