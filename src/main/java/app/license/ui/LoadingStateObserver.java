/*
 * Mirrors the view model's loading flag in the license dialog. True shows the progress bar and
 * disables refresh and logout; false hides the bar and enables them again. Null values are
 * ignored.
 */
package app.license.ui;

import app.license.storage.LicenseState;
import app.repository.RepositoryManager;

import androidx.lifecycle.Observer;

public final class LoadingStateObserver implements Observer {
    public final /* synthetic */ LicenseDialogFragment fragment;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        LicenseDialogFragment licenseDialogFragment = this.fragment;
        Boolean it = (Boolean) obj;
        if (it != null) {
            // 0 and 4 are View.VISIBLE and View.INVISIBLE, matching the INVISIBLE start state set
            // in onViewCreated().
            licenseDialogFragment.progressBar.setVisibility(it.booleanValue() ? 0 : 4);
            licenseDialogFragment.refreshButton.setEnabled(!it.booleanValue());
            licenseDialogFragment.logoutButton.setEnabled(!it.booleanValue());
            // Once loading ends with an Active license, the dialog is dismissed as in DismissClickListener.
            if (!it && RepositoryManager.getInstance().localStorage.getLicenseManager().getLicenseState() == LicenseState.Active) {
                licenseDialogFragment.dismiss();
            }
        }
    }

    public LoadingStateObserver(LicenseDialogFragment licenseDialogFragment) {
        super();
        this.fragment = licenseDialogFragment;
    }
}
