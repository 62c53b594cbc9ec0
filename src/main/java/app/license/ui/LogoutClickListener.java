/*
 * On click, asks the fragment's SignInViewModel to refresh the session. The viewModel field must
 * already be set, which onViewCreated() does before wiring this listener.
 */
package app.license.ui;

import android.view.View;

import app.ui.signin.SignInViewModel;

public final class LogoutClickListener implements View.OnClickListener {

    public final /* synthetic */ LicenseDialogFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SignInViewModel signInViewModel = this.fragment.viewModel;
        signInViewModel.refreshSession();
    }

    public LogoutClickListener(LicenseDialogFragment licenseDialogFragment) {
        super();
        this.fragment = licenseDialogFragment;
    }
}
