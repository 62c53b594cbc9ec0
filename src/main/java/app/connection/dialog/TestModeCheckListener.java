/*
 * Turns test mode on or off with its checkbox. The new state is saved to the key_test_enabled
 * preference and copied into AppFlags.testEnabled, and then the fragment refreshes its test views.
 */
package app.connection.dialog;

import android.content.Context;
import android.widget.CompoundButton;

import app.account.CoroutineUtils;
import app.core.AppFlags;
import eu.veltero.ui.settings.SettingsFragment;

public final class TestModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public TestModeCheckListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Context context = fragment.requireContext();
        CoroutineUtils.putBooleanPreference(context, "key_test_enabled", isChecked);
        AppFlags.testEnabled = isChecked;
        // Called after both writes, so the refresh runs with the new state already stored.
        fragment.updateTestViews();
    }
}
