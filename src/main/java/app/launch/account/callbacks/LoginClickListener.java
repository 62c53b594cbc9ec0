package app.launch.account.callbacks;

import android.view.View;

import app.repository.RepositoryManager;
import app.ui.signin.SessionStateObserver;
import app.ui.signin.SignInViewModel;
import eu.veltero.ui.launch.account.fragments.MyAccountFragment;

public final class LoginClickListener implements View.OnClickListener {
    public final MyAccountFragment fragment;

    public LoginClickListener(MyAccountFragment myAccountFragment) {
        this.fragment = myAccountFragment;
    }

    /**
     * Loading is shown first. Any earlier registerRequest is then replaced by a fresh one from local
     * storage, and that request is observed with a SessionStateObserver bound to the same view
     * model.
     */
    @Override
    public final void onClick(View view) {
        SignInViewModel signInViewModel = this.fragment.viewModel;
        signInViewModel.showLoading();
        signInViewModel.registerRequest = RepositoryManager.getInstance().localStorage.listAdapters();
        signInViewModel.registerRequest.addResultCallback(new SessionStateObserver(signInViewModel));
    }
}
