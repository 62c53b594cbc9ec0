package app.license.ui;

import android.widget.Toast;

import i.p.v;

/**
 * Null and empty text are skipped. Resetting errorText to "" stops the same message from being
 * shown again.
 */
public final class ToastMessageObserver implements v {
    public final /* synthetic */ LicenseDialogFragment fragment;

    @Override // i.p.v
    public final void a(Object obj) {
        LicenseDialogFragment licenseDialogFragment = this.fragment;
        String it = (String) obj;
        if (it != null && !it.isEmpty()) {
            Toast.makeText(licenseDialogFragment.f1(), it, Toast.LENGTH_LONG).show();
            licenseDialogFragment.viewModel.errorText.k("");
        }
    }

    public ToastMessageObserver(LicenseDialogFragment licenseDialogFragment) {
        super();
        this.fragment = licenseDialogFragment;
    }
}
