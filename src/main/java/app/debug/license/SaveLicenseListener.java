package app.debug.license;

import android.view.View;
import android.widget.Toast;

import eu.veltero.core.account.license.License;
import eu.veltero.ui.debug.EnterLicenseFragment;

/**
 * Saves the licence typed into the debug screen. It goes through LicenseManager.setLicense, so it
 * is checked like any other licence; the resulting state is shown.
 */
public final class SaveLicenseListener implements View.OnClickListener {
    public final EnterLicenseFragment fragment;

    public SaveLicenseListener(EnterLicenseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        EnterLicenseFragment f = fragment;
        License license = new License(
                f.nameField.getText().toString(),
                f.emailField.getText().toString(),
                f.key1Field.getText().toString(),
                f.key2Field.getText().toString(),
                f.key3Field.getText().toString());
        f.licenseManager.setLicense(license);
        Toast.makeText(f.requireContext(), "License state: " + f.licenseManager.getLicenseState(), Toast.LENGTH_LONG).show();
    }
}
