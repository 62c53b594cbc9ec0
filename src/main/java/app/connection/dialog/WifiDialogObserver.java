package app.connection.dialog;

import eu.veltero.ui.settings.SettingsFragment;

public final class WifiDialogObserver implements i.p.v {
    public final SettingsFragment fragment;

    public WifiDialogObserver(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // i.p.v
    public final void a(Object obj) {
        Boolean requested = (Boolean) obj;
        // Resetting the request to FALSE after showing makes each TRUE open one dialog; FALSE
        // values are ignored.
        if (requested) {
            i.l.b.r fragmentManager = fragment.Y();
            new WifiSettingsDialog().w1(fragmentManager, null);
            fragment.viewModel.wifiDialogRequested.k(Boolean.FALSE);
        }
    }
}
