/*
 * Opens the system Bluetooth settings screen so the user can pair a device. When no activity
 * handles that action, it logs the failure and shows a message box.
 */
package app.connection.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.account.CoroutineUtils;
import app.core.TextResources;
import eu.veltero.core.ecu.applicationhandler.MessageBox;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;

public final class BtSettingsClickListener implements View.OnClickListener {
    public final BtDeviceSelectFragment fragment;

    public BtSettingsClickListener(BtDeviceSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        try {
            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            fragment.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            Logger.addLog(Logger.Tag.App, "Action Bluetooth Settings not found!");
            // Uses the child fragment manager so the box belongs to this dialog, showing an
            // OK-only box with the localized not-found text.
            CoroutineUtils.showMessageBox(fragment.getChildFragmentManager(), new MessageBox.Config(MessageBox.Icon.None, MessageBox.Button.Ok, "",
                    TextResources.getString(LocalizedString.settings_btNotFound)));
        }
    }
}
