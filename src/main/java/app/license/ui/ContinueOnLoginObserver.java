package app.license.ui;

import i.p.v;

/**
 * Registered on loggedOut. Only true calls listener.onContinue(); null and false are ignored.
 */
public final class ContinueOnLoginObserver implements v {
    public final /* synthetic */ LicenseDialogFragment fragment;

    @Override // i.p.v
    public final void a(Object obj) {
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
