/*
 * Checks the Wi-Fi IP address and port typed into WifiSettingsDialog. When both pass, it saves
 * them with the Wi-Fi connection type and closes the dialog. An invalid address or port shows a
 * short toast and leaves the dialog open, and the port is checked only after the address passes.
 */
package app.connection.dialog;

import android.view.View;
import android.widget.Toast;

import eu.veltero.core.Settings;

public final class WifiSaveClickListener implements View.OnClickListener {
    public final WifiSettingsDialog fragment;

    public WifiSaveClickListener(WifiSettingsDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String ipAddress = fragment.ipAddressInput.getText().toString();
        String port = fragment.portInput.getText().toString();
        boolean validIP = false, validPort = false;

        String[] ipElements = ipAddress.split("\\.");
        if (ipElements.length == 4) {
            validIP = true;
            for (String e : ipElements) {
                try {
                    int i = Integer.valueOf(e);
                    if (i > 255 || i < 0) {
                        validIP = false;
                        break;
                    }
                } catch (NumberFormatException ex) {
                    validIP = false;
                    break;
                }
            }
        }

        if (!validIP) {
            Toast.makeText(fragment.getContext(), "Invalid ip address", Toast.LENGTH_SHORT).show();
        } else {
            try {
                int i = Integer.valueOf(port);
                // Accepts 0 to 65535: "8080" passes, "70000" fails, and text that is not a number
                // is caught below.
                if (i <= 65535 && i >= 0) {
                    validPort = true;
                }
            } catch (NumberFormatException e) {
                validPort = false;
            }
            if (!validPort) {
                Toast.makeText(fragment.getContext(), "Invalid port", Toast.LENGTH_SHORT).show();
            } else {
                Settings set = Settings.getInstance();
                set.setConnectionType(fragment.getContext(), Settings.ConnectionType.Wifi);
                set.setWifiIpAddress(fragment.getContext(), ipAddress);
                // parseInt cannot throw here, because the same string already parsed when the port
                // was checked.
                set.setWifiPort(fragment.getContext(), Integer.parseInt(port));
                fragment.dismiss();
            }
        }
    }
}
