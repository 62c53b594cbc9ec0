package app.connection.dialog;

import eu.veltero.ui.settings.SettingsFragment;

public final class BluetoothDialogObserver implements i.p.v {
    public final SettingsFragment fragment;

    public BluetoothDialogObserver(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // i.p.v
    public final void a(Object obj) {
        Boolean requested = (Boolean) obj;
        // After showing the dialog the request is reset to FALSE, so each TRUE opens one dialog
        // and FALSE values do nothing.
        if (requested) {
            i.l.b.r fragmentManager = fragment.Y();
            new BluetoothSettingsDialog().w1(fragmentManager, null);
            fragment.viewModel.bluetoothDialogRequested.k(Boolean.FALSE);
        }
    }
}
