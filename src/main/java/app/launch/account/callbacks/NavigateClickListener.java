package app.launch.account.callbacks;

import android.view.View;

import eu.veltero.ui.launch.account.fragments.MyAccountFragment;

public final class NavigateClickListener implements View.OnClickListener {
    public final MyAccountFragment fragment;

    public NavigateClickListener(MyAccountFragment myAccountFragment) {
        this.fragment = myAccountFragment;
    }

    /**
     * Each click asks the host (listener) for the licence screen. The clicked view is not used.
     */
    @Override
    public void onClick(View view) {
        this.fragment.listener.onLogoutRequested();
    }
}
