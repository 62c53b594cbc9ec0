/*
 * Reacts to a pick in the connection-type list. It records the index, stores the matching type in
 * Settings and, for Bluetooth or Wifi, raises the view model flag that BluetoothDialogObserver or
 * WifiDialogObserver turns into a dialog.
 */
package app.connection.dialog;

import app.prirotix.adapter.SingleSelectAdapter;
import eu.veltero.core.Settings;
import eu.veltero.logger.Logger;
import eu.veltero.ui.settings.SettingsFragment;

public final class ConnectionSelectedListener implements SingleSelectAdapter.ItemSelectedListener {
    public final SettingsFragment fragment;

    public ConnectionSelectedListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // app.prirotix.adapter.SingleSelectAdapter.ItemSelectedListener
    public final void onSelected(Object obj, int position) {
        SettingsViewModel viewModel = fragment.viewModel;
        Logger.addLog(Logger.Tag.App, "onConnectionSelected");
        viewModel.connectionIndex.setValue(position);
        // The position indexes availableConnectionTypes, the list the view model filtered by USB
        // host support.
        Settings.ConnectionType connectionType = viewModel.availableConnectionTypes.get(position);
        Settings.getInstance().setConnectionType(viewModel.getApplication(), connectionType);
        if (connectionType == Settings.ConnectionType.Bluetooth) {
            viewModel.bluetoothDialogRequested.setValue(Boolean.TRUE);
        } else if (connectionType == Settings.ConnectionType.Wifi) {
            viewModel.wifiDialogRequested.setValue(Boolean.TRUE);
        }
    }
}
