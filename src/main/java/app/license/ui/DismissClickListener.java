package app.license.ui;

import android.view.View;

/**
 * Attached to the license dialog's OK button; both flags passed to s1 are false.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final /* synthetic */ LicenseDialogFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.s1(false, false);
    }

    public DismissClickListener(LicenseDialogFragment licenseDialogFragment) {
        super();
        this.fragment = licenseDialogFragment;
    }
}
