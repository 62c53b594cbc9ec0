/*
 * Shows each non-empty error text from the view model as a long toast.
 */
package app.license.ui;

import android.widget.Toast;

import androidx.lifecycle.Observer;

public final class ToastMessageObserver implements Observer {
    public final /* synthetic */ LicenseDialogFragment fragment;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        LicenseDialogFragment licenseDialogFragment = this.fragment;
        String it = (String) obj;
        if (it != null && !it.isEmpty()) {
            Toast.makeText(licenseDialogFragment.requireContext(), it, Toast.LENGTH_LONG).show();
            // Resetting to "" stops LiveData from showing the same text again when it replays the
            // latest value to a new observer. The empty update this causes is skipped by the check
            // above.
            licenseDialogFragment.viewModel.errorText.setValue("");
        }
    }

    public ToastMessageObserver(LicenseDialogFragment licenseDialogFragment) {
        super();
        this.fragment = licenseDialogFragment;
    }
}
