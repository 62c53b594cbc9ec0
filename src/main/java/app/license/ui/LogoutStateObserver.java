package app.license.ui;

import android.widget.Toast;

import eu.veltero.maxielm.R;

import i.p.v;

/**
 * Registered on loggedIn. On true it refreshes the session and shows the logout message as a long
 * toast.
 */
public final class LogoutStateObserver implements v {
    public final /* synthetic */ LicenseDialogFragment fragment;

    @Override // i.p.v
    public final void a(Object obj) {
        LicenseDialogFragment licenseDialogFragment = this.fragment;
        Boolean it = (Boolean) obj;

        if (it) {
            licenseDialogFragment.viewModel.refreshSession();
            Toast.makeText(licenseDialogFragment.f1(), R.string.account_authorization_logout, Toast.LENGTH_LONG).show();
        }
    }

    public LogoutStateObserver(LicenseDialogFragment licenseDialogFragment) {
        super();
        this.fragment = licenseDialogFragment;
    }
}
