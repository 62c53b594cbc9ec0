/*
 * Opens the Bluetooth device picker when the settings view model raises its
 * bluetoothDialogRequested flag, then lowers that flag again; ConnectionSelectedListener raises it
 * when Bluetooth is chosen.
 */
package app.connection.dialog;

import eu.veltero.ui.settings.SettingsFragment;

public final class BluetoothDialogObserver implements androidx.lifecycle.Observer {
    public final SettingsFragment fragment;

    public BluetoothDialogObserver(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        Boolean requested = (Boolean) obj;
        if (requested) {
            androidx.fragment.app.FragmentManager fragmentManager = fragment.getChildFragmentManager();
            new BtDeviceSelectFragment().show(fragmentManager, null);
            // Setting the flag back to false consumes the request, so a later delivery of the same
            // value does not open a second picker.
            fragment.viewModel.bluetoothDialogRequested.setValue(Boolean.FALSE);
        }
    }
}
