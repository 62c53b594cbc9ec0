/*
 * Saves the settings screen on click by handing the work entirely to the fragment's saveSettings.
 */
package app.connection.dialog;

import android.view.View;

import eu.veltero.ui.settings.SettingsFragment;

public final class UpdateButtonClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public UpdateButtonClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.saveSettings();
    }
}
