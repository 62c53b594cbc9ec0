/*
 * Handles a tap on a device row: it saves the tapped device's address as the Bluetooth address
 * setting and closes the dialog.
 */
package app.connection.dialog;

import app.prirotix.adapter.ListAdapter;
import eu.veltero.core.Settings;

public final class BtDeviceSelectListener implements ListAdapter.ItemListener {
    public final BtDeviceSelectFragment fragment;

    public BtDeviceSelectListener(BtDeviceSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(Object item, int position) {
        SettingsViewModel viewModel = fragment.viewModel;
        // The position indexes btDevices, which refreshDeviceList filled in the same order as the
        // shown rows.
        Settings.getInstance().setBtAddress(viewModel.getApplication(), viewModel.btDevices.get(position).address);
        fragment.dismiss();
    }
}
