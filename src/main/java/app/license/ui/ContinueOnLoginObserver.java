/*
 * Observes a Boolean, which LicenseDialogFragment wires to the view model's loggedOut data. It
 * calls the dialog listener's onContinue() only for true and ignores null and false.
 */
package app.license.ui;

import androidx.lifecycle.Observer;

public final class ContinueOnLoginObserver implements Observer {
    public final /* synthetic */ LicenseDialogFragment fragment;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        LicenseDialogFragment licenseDialogFragment = this.fragment;
        Boolean it = (Boolean) obj;
        if (it != null && it) {
            licenseDialogFragment.listener.onContinue();
        }
    }

    public ContinueOnLoginObserver(LicenseDialogFragment licenseDialogFragment) {
        super();
        this.fragment = licenseDialogFragment;
    }
}
