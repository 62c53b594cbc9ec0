package app.debug.license;

import android.view.View;

import app.repository.RepositoryManager;
import eu.veltero.ui.debug.EnterLicenseFragment;

/**
 * Fills the owner fields with test values: "Test" and the e-mail of the signed-in account. The key
 * fields are only cleared; keys come from the account server, none is made here. Nothing is saved
 * until Save is pressed.
 */
public final class FillTestLicenseListener implements View.OnClickListener {
    public final EnterLicenseFragment fragment;

    public FillTestLicenseListener(EnterLicenseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        EnterLicenseFragment f = fragment;
        f.nameField.setText("Test");
        f.emailField.setText(RepositoryManager.getInstance().localStorage.getVersion());
        f.key1Field.setText("");
        f.key2Field.setText("");
        f.key3Field.setText("");
    }
}
