package app.license.ui;

import android.view.View;

import app.db.update.DbUpdateDialog;

import eu.veltero.ui.menu.MenuFragment;

/**
 * Despite the name, this creates a DbUpdateDialog. It sets the menu fragment as its target with
 * request code 0, after the show call.
 */
public final class OpenLicenseDialogClickListener implements View.OnClickListener {
    public final /* synthetic */ MenuFragment menuFragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MenuFragment menuFragment2 = this.menuFragment;
        DbUpdateDialog dialogFragment = new DbUpdateDialog();
        dialogFragment.show(menuFragment2.getParentFragmentManager(), (String) null);
        dialogFragment.setTargetFragment(menuFragment2, 0);
    }

    public OpenLicenseDialogClickListener(MenuFragment menuFragment2) {
        super();
        this.menuFragment = menuFragment2;
    }
}
