/*
 * Turns off both developer availability and test mode. Each is written to stored preferences and
 * to its AppFlags field, and then the test-related views are redrawn.
 */
package app.connection.dialog;

import android.content.Context;
import android.view.View;

import app.account.CoroutineUtils;
import app.core.AppFlags;
import eu.veltero.ui.settings.SettingsFragment;

public final class ClearTestModeClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public ClearTestModeClickListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Context context = fragment.requireContext();
        CoroutineUtils.putBooleanPreference(context, "key_dev_available", false);
        AppFlags.devAvailable = false;
        CoroutineUtils.putBooleanPreference(context, "key_test_enabled", false);
        AppFlags.testEnabled = false;
        // Runs last, so the views are rebuilt after both flags are already false in memory and in
        // preferences.
        fragment.updateTestViews();
    }
}
