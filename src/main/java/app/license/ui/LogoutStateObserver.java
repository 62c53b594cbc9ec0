/*
 * Reacts to the view model's loggedIn value. On true it refreshes the session and shows the
 * account_authorization_logout text as a long toast; false does nothing.
 */
package app.license.ui;

import android.widget.Toast;

import eu.veltero.maxielm.R;

import androidx.lifecycle.Observer;

public final class LogoutStateObserver implements Observer {
    public final /* synthetic */ LicenseDialogFragment fragment;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        LicenseDialogFragment licenseDialogFragment = this.fragment;
        Boolean it = (Boolean) obj;

        if (it) {
            licenseDialogFragment.viewModel.refreshSession();
            // requireContext() needs the fragment to be attached when the value arrives.
            Toast.makeText(licenseDialogFragment.requireContext(), R.string.account_authorization_logout, Toast.LENGTH_LONG).show();
        }
    }

    public LogoutStateObserver(LicenseDialogFragment licenseDialogFragment) {
        super();
        this.fragment = licenseDialogFragment;
    }
}
