/*
 * Fills the IP address and port inputs of WifiSettingsDialog when its preset radio group changes.
 * The two preset buttons lock both inputs and load fixed values from Settings. Any other checked
 * id unlocks the inputs and loads the saved Wi-Fi address and port for editing.
 */
package app.connection.dialog;

import android.widget.RadioGroup;

import app.account.CoroutineUtils;
import eu.veltero.core.Settings;
import eu.veltero.maxielm.R;

public final class ConnectionTypeListener implements RadioGroup.OnCheckedChangeListener {
    public final WifiSettingsDialog fragment;

    public ConnectionTypeListener(WifiSettingsDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        WifiSettingsDialog f = fragment;
        if (checkedId == R.id.mpmcomRadioButton) {
            CoroutineUtils.disableEditing(f.ipAddressInput);
            CoroutineUtils.disableEditing(f.portInput);
            f.ipAddressInput.setText(Settings.getMpmComIpAddress());
            f.portInput.setText(Integer.toString(Settings.getMpmComPort()));
        } else if (checkedId == R.id.defaultElm327RadioButton) {
            CoroutineUtils.disableEditing(f.ipAddressInput);
            CoroutineUtils.disableEditing(f.portInput);
            f.ipAddressInput.setText(Settings.getDefaultElm327IPAddress());
            f.portInput.setText(Integer.toString(Settings.getDefaultElm327Port()));
        } else {
            // Makes both inputs editable again, since an earlier preset choice may have locked
            // them.
            f.ipAddressInput.setFocusableInTouchMode(true);
            f.ipAddressInput.setEnabled(true);
            f.ipAddressInput.setCursorVisible(true);
            f.portInput.setFocusableInTouchMode(true);
            f.portInput.setEnabled(true);
            f.portInput.setCursorVisible(true);
            // Loads the saved values, so leaving a preset does not keep the preset's address and
            // port in the inputs.
            f.ipAddressInput.setText(Settings.getInstance().getWifiIpAddress(f.getContext()));
            f.portInput.setText(Integer.toString(Settings.getInstance().getWifiPort(f.getContext())));
        }
    }
}
