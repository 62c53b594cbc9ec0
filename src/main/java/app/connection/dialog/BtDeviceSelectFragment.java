/*
 * Shows a full-screen dialog that lists paired Bluetooth devices by their descriptions, or shows
 * an error panel when Bluetooth is off or the device query fails. onCreateView wires the views and
 * listeners, takes the SettingsViewModel shared with the parent fragment, and fills the list.
 * onResume and a successful enable-Bluetooth result refill it. refreshDeviceList keeps the
 * PortInfo list in viewModel.btDevices, so the position of a tapped row maps back to that device
 * in BtDeviceSelectListener.
 */
package app.connection.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.account.CoroutineUtils;
import app.core.TextResources;
import app.prirotix.adapter.GenericListAdapter;
import app.ui.ViewHelper;
import app.ui.base.FullScreenDialogFragment;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;
import eu.veltero.obdcon.Connection;

import java.util.ArrayList;

public class BtDeviceSelectFragment extends FullScreenDialogFragment {
    public View errorContainer;
    public View listContainer;
    public TextView errorMessage;
    public View pairButton;
    public View okButton;
    public SettingsViewModel viewModel;
    public GenericListAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_bt_device_select, container, false);
        errorContainer = v.findViewById(R.id.errorContainer);
        listContainer = v.findViewById(R.id.listContainer);
        errorMessage = v.findViewById(R.id.errorMsg);
        pairButton = v.findViewById(R.id.pairButton);
        okButton = v.findViewById(R.id.okButton);
        ViewHelper.setLocalizedText(v.findViewById(R.id.warningTextView), LocalizedString.settings_interfaceMissingQuestion);
        ViewHelper.setLocalizedText(v.findViewById(R.id.btTitle), LocalizedString.settings_btTitle);
        ViewHelper.setLocalizedText(pairButton, LocalizedString.button_pair);
        pairButton.setOnClickListener(new BtSettingsClickListener(this));

        // The view model is scoped to the parent fragment, so the parent and this dialog share
        // btDevices and btErrorText; requireParentFragment throws if this dialog has no parent
        // fragment.
        viewModel = new ViewModelProvider(requireParentFragment()).get(SettingsViewModel.class);
        RecyclerView recyclerView = v.findViewById(R.id.deviceList);
        adapter = new GenericListAdapter<>(R.layout.item_bt_device);
        // Runs before the item listener and the RecyclerView adapter are set, and needs viewModel
        // and the view fields assigned above.
        refreshDeviceList();
        adapter.itemListener = new BtDeviceSelectListener(this);
        recyclerView.setAdapter(adapter);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills the list on each return to the dialog, for example after the user has paired a
        // device in the system Bluetooth settings.
        refreshDeviceList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one BtEnableClickListener passes; any other result, or a cancelled
        // request, leaves the list as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            refreshDeviceList();
        }
    }

    public final void refreshDeviceList() {
        // Stays null when Bluetooth is off or the paired devices cannot be read
        ArrayList<String> devices = null;
        if (!CoroutineUtils.isBluetoothEnabled()) {
            viewModel.btErrorText = TextResources.getString(LocalizedString.settings_turnOnBt);
        } else {
            // A fresh list is created on every refresh and availableBT fills it; only a status of
            // OK leads to a shown list.
            viewModel.btDevices = new ArrayList<>();
            if (Connection.availableBT(viewModel.btDevices) != Connection.Status.OK) {
                viewModel.btErrorText = TextResources.getString(LocalizedString.settings_failedToGetBtDevices);
            } else {
                devices = new ArrayList<>();
                // Descriptions are added in btDevices order, so row i on screen is
                // btDevices.get(i).
                for (Connection.PortInfo info : viewModel.btDevices) {
                    devices.add(info.description);
                }
            }
        }
        if (devices == null) {
            listContainer.setVisibility(View.GONE);
            errorContainer.setVisibility(View.VISIBLE);
            errorMessage.setText(viewModel.btErrorText);
            okButton.setVisibility(View.VISIBLE);
            // Each failed refresh sets a new listener, which replaces the previous one.
            okButton.setOnClickListener(new BtEnableClickListener(this));
        } else {
            listContainer.setVisibility(View.VISIBLE);
            errorContainer.setVisibility(View.GONE);
            adapter.items = devices;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
