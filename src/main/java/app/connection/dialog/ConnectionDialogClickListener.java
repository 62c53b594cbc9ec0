/*
 * Opens the ELM327 test dialog from the settings screen, unless simulation is enabled, in which
 * case a localized toast says the ECU is not available.
 */
package app.connection.dialog;

import android.view.View;

import app.account.CoroutineUtils;
import app.elm.test.Elm327TestDialog;
import eu.veltero.core.Settings;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.ui.settings.SettingsFragment;

public final class ConnectionDialogClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public ConnectionDialogClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (Settings.getInstance().isSimulationEnabled(fragment.requireContext())) {
            CoroutineUtils.showToast(fragment.requireContext(), LocalizedString.ecu_notAvailableInSimulation);
        } else {
            Elm327TestDialog dialog = new Elm327TestDialog();
            // The settings fragment is the target with request code 0, and the dialog is shown
            // through the parent fragment manager rather than the child one used for the Bluetooth
            // and Wi-Fi dialogs.
            dialog.setTargetFragment(fragment, 0);
            dialog.show(fragment.getParentFragmentManager(), null);
        }
    }
}
