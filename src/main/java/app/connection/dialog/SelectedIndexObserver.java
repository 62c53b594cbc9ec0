package app.connection.dialog;

import eu.veltero.ui.settings.SettingsFragment;

/**
 * Mirrors the language index into languageAdapter's selection; null values are skipped.
 */
public final class SelectedIndexObserver implements i.p.v {
    public final SettingsFragment fragment;

    public SelectedIndexObserver(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // i.p.v
    public final void a(Object obj) {
        Integer index = (Integer) obj;
        if (index != null) {
            fragment.languageAdapter.setSelectedIndex(index);
        }
    }
}
