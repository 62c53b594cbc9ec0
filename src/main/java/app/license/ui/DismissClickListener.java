package app.license.ui;

import android.view.View;

/**
 * Attached to the license dialog's OK button; it calls dismiss().
 */
public final class DismissClickListener implements View.OnClickListener {
    public final /* synthetic */ LicenseDialogFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.dismiss();
    }

    public DismissClickListener(LicenseDialogFragment licenseDialogFragment) {
        super();
        this.fragment = licenseDialogFragment;
    }
}
