package app.launch.account.callbacks;

import android.view.View;

import androidx.lifecycle.Observer;

import eu.veltero.ui.launch.account.fragments.SignInOptionsFragment;

/**
 * Shows the title progress bar while a sign-in is loading. A null value leaves it unchanged.
 */
public final class SignInOptionsVisibilityObserver implements Observer<Boolean> {
    public final SignInOptionsFragment fragment;

    public SignInOptionsVisibilityObserver(SignInOptionsFragment signInOptionsFragment) {
        this.fragment = signInOptionsFragment;
    }

    @Override
    public void onChanged(Boolean loading) {
        if (loading != null) {
            this.fragment.progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
