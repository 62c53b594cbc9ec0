/*
 * Full-screen dialog for the Wi-Fi adapter address. It fills the IP and port fields from Settings
 * and checks one of three radio buttons: a built-in preset whose address and port both match the
 * stored pair, with both fields made read-only, or otherwise the custom option.
 * WifiSaveClickListener and ConnectionTypeListener handle saving and radio changes, and each
 * receives this dialog.
 */
package app.connection.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.account.CoroutineUtils;
import app.ui.base.FullScreenDialogFragment;
import app.ui.ViewHelper;
import eu.veltero.core.Settings;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

public class WifiSettingsDialog extends FullScreenDialogFragment {

    /**
     * The inputs and buttons are public fields of the dialog, which is passed to both listeners.
     */
    public EditText ipAddressInput;
    public EditText portInput;
    public RadioButton mpmComRadioButton;
    public RadioButton customWifiRadioButton;
    public RadioButton defaultElm327RadioButton;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_wifi_settings, container, false);

        ipAddressInput = v.findViewById(R.id.ipAddressInput);
        portInput = v.findViewById(R.id.portInput);

        mpmComRadioButton = v.findViewById(R.id.mpmcomRadioButton);
        customWifiRadioButton = v.findViewById(R.id.customWifiRadioButton);
        defaultElm327RadioButton = v.findViewById(R.id.defaultElm327RadioButton);

        ViewHelper.setLocalizedText(mpmComRadioButton, LocalizedString.settings_veltero);
        ViewHelper.setLocalizedText(defaultElm327RadioButton, LocalizedString.settings_elm327);
        ViewHelper.setLocalizedText(customWifiRadioButton, LocalizedString.settings_custom_wifi);

        ipAddressInput.setText(Settings.getInstance().getWifiIpAddress(getContext()));
        // The stored port is an int and is shown as its decimal text.
        portInput.setText(Integer.toString(Settings.getInstance().getWifiPort(getContext())));

        // Address and port must both match a preset, so the preset address with any other port
        // falls through to custom.
        if (Settings.getInstance().getWifiIpAddress(getContext())
                .equals(Settings.getMpmComIpAddress()) && Settings.getInstance().getWifiPort(getContext()) == Settings.getMpmComPort()) {
            CoroutineUtils.disableEditing(ipAddressInput);
            CoroutineUtils.disableEditing(portInput);
            mpmComRadioButton.setChecked(true);
        } else if (Settings.getInstance().getWifiIpAddress(getContext())
                .equals(Settings.getDefaultElm327IPAddress()) && Settings.getInstance().getWifiPort(getContext()) == Settings.getDefaultElm327Port()) {
            CoroutineUtils.disableEditing(ipAddressInput);
            CoroutineUtils.disableEditing(portInput);
            defaultElm327RadioButton.setChecked(true);
        } else {
            customWifiRadioButton.setChecked(true);
        }

        final View saveButton = v.findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new WifiSaveClickListener(this));

        final RadioGroup radioGroup = v.findViewById(R.id.radioGroup);
        // Attached after the initial setChecked, so the preselection does not trigger
        // ConnectionTypeListener.
        radioGroup.setOnCheckedChangeListener(new ConnectionTypeListener(this));

        return v;
    }

}
