/*
 * Opens the Wi-Fi settings dialog in the fragment's child fragment manager when
 * wifiDialogRequested turns true, then sets the flag back to false.
 */
package app.connection.dialog;

import eu.veltero.ui.settings.SettingsFragment;

public final class WifiDialogObserver implements androidx.lifecycle.Observer {
    public final SettingsFragment fragment;

    public WifiDialogObserver(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        Boolean requested = (Boolean) obj;
        if (requested) {
            androidx.fragment.app.FragmentManager fragmentManager = fragment.getChildFragmentManager();
            new WifiSettingsDialog().show(fragmentManager, null);
            // Without this reset the request would stay raised, and a redelivery of true would
            // open the dialog again.
            fragment.viewModel.wifiDialogRequested.setValue(Boolean.FALSE);
        }
    }
}
