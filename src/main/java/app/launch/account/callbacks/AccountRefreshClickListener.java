/*
 * Click listener that asks the given fragment's view model to refresh the session on every click;
 * the clicked view itself is never used.
 */
package app.launch.account.callbacks;

import android.view.View;

import eu.veltero.ui.launch.account.fragments.MyAccountFragment;

public final class AccountRefreshClickListener implements View.OnClickListener {
    public final MyAccountFragment fragment;

    public AccountRefreshClickListener(MyAccountFragment myAccountFragment) {
        this.fragment = myAccountFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.viewModel.refreshSession();
    }
}
