/*
 * Sends a deactivate command to the ELM327 interface on click and reports the result with a long
 * toast.
 */
package app.connection.dialog;

import android.view.View;
import android.widget.Toast;

import app.error.DataException;
import eu.veltero.core.ecu.Elm327;
import eu.veltero.ui.settings.SettingsFragment;

public final class DeactivateInterfaceClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public DeactivateInterfaceClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            // A new Elm327 is built from the fragment's context on each click.
            new Elm327(fragment.getContext()).deactivate();
        } catch (DataException e) {
            e.printStackTrace();
            Toast.makeText(fragment.requireContext(), "Interface deactivation failed!", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(fragment.requireContext(), "Interface deactivated successfully!", Toast.LENGTH_LONG).show();
    }
}
