/*
 * Keeps the language adapter's selection in step with an observed index and skips null.
 * LanguageSelectedListener also writes this adapter directly when it reverts a pick.
 */
package app.connection.dialog;

import eu.veltero.ui.settings.SettingsFragment;

public final class SelectedIndexObserver implements androidx.lifecycle.Observer {
    public final SettingsFragment fragment;

    public SelectedIndexObserver(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        Integer index = (Integer) obj;
        if (index != null) {
            fragment.languageAdapter.setSelectedPosition(index);
        }
    }
}
