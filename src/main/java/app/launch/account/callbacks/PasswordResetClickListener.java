/*
 * Click listener that opens the server's password reset page.
 */
package app.launch.account.callbacks;

import android.view.View;

import app.account.CoroutineUtils;
import eu.veltero.ui.launch.account.fragments.SignInFragment;

public final class PasswordResetClickListener implements View.OnClickListener {
    public final SignInFragment fragment;

    public PasswordResetClickListener(SignInFragment signInFragment) {
        this.fragment = signInFragment;
    }

    @Override
    public final void onClick(View view) {
        CoroutineUtils.openUrl(this.fragment.requireContext(), CoroutineUtils.getServerUrl() + "/profile/password_reset/");
    }
}
