/*
 * On click, starts a new sign-in attempt through the fragment's SignInViewModel and registers an
 * AuthResultObserver for its result.
 */
package app.license.ui;

import android.view.View;

import app.repository.RepositoryManager;
import app.ui.signin.AuthResultObserver;
import app.ui.signin.SignInViewModel;

public final class RefreshClickListener implements View.OnClickListener {
    public final /* synthetic */ LicenseDialogFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SignInViewModel signInViewModel = this.fragment.viewModel;
        signInViewModel.showLoading();
        // The request is stored on the view model first, and the callback is then added to that
        // same stored request.
        signInViewModel.loginRequest = RepositoryManager.getInstance().localStorage.getSelectedAdapter();
        signInViewModel.loginRequest.addResultCallback(new AuthResultObserver(signInViewModel));
    }

    public RefreshClickListener(LicenseDialogFragment licenseDialogFragment) {
        super();
        this.fragment = licenseDialogFragment;
    }
}
