package app.license.ui;

import app.license.storage.LicenseState;
import app.repository.RepositoryManager;

import i.p.v;

/**
 * Null is ignored. While loading, the progress bar shows and refresh and logout are disabled;
 * INVISIBLE keeps its layout space.
 */
public final class LoadingStateObserver implements v {
    public final /* synthetic */ LicenseDialogFragment fragment;

    @Override // i.p.v
    public final void a(Object obj) {
        LicenseDialogFragment licenseDialogFragment = this.fragment;
        Boolean it = (Boolean) obj;
        if (it != null) {
            licenseDialogFragment.progressBar.setVisibility(it.booleanValue() ? 0 : 4);
            licenseDialogFragment.refreshButton.setEnabled(!it.booleanValue());
            licenseDialogFragment.logoutButton.setEnabled(!it.booleanValue());
            // Once loading ends with an Active license, s1 is called as in DismissClickListener.
            if (!it && RepositoryManager.getInstance().localStorage.getLicenseStorage().getLicenseState() == LicenseState.Active) {
                licenseDialogFragment.s1(false, false);
            }
        }
    }

    public LoadingStateObserver(LicenseDialogFragment licenseDialogFragment) {
        super();
        this.fragment = licenseDialogFragment;
    }
}
