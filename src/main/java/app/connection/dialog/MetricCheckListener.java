/*
 * Switches the settings view model to metric units when the metric radio button becomes checked.
 */
package app.connection.dialog;

import android.widget.CompoundButton;

import eu.veltero.core.Settings;
import eu.veltero.logger.Logger;
import eu.veltero.ui.settings.SettingsFragment;

public final class MetricCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public MetricCheckListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The unchecked event is ignored, because picking imperial is handled by
        // ImperialCheckListener. setUnitsType2 returns early when metric is already set.
        if (isChecked) {
            Logger.addLog(Logger.Tag.App, "checked metric");
            fragment.viewModel.setUnitsType2(Settings.UnitsType.Metric);
        }
    }
}
