/*
 * Click handler that deletes the stored licence through the fragment's licenseManager, then
 * refreshes the fragment's fields and shows a long toast.
 */
package app.debug.license;

import android.view.View;
import android.widget.Toast;

import eu.veltero.ui.debug.EnterLicenseFragment;

/**
 * Removes the stored licence and shows the now empty fields.
 */
public final class ClearLicenseListener implements View.OnClickListener {
    public final EnterLicenseFragment fragment;

    public ClearLicenseListener(EnterLicenseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.licenseManager.removeLicense();
        // This runs after removeLicense, so the fields show the state with no licence.
        fragment.populateFields();
        Toast.makeText(fragment.requireContext(), "License removed", Toast.LENGTH_LONG).show();
    }
}
