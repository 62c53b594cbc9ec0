package app.launch.account.callbacks;

import android.view.View;

import eu.veltero.ui.launch.account.fragments.SignErrorFragment;

public final class BackPressClickListener implements View.OnClickListener {
    public final SignErrorFragment fragment;

    public BackPressClickListener(SignErrorFragment signErrorFragment) {
        this.fragment = signErrorFragment;
    }

    /**
     * Treats the click as a back press by calling onBackPressed on the fragment's activity.
     */
    @Override
    public void onClick(View view) {
        this.fragment.requireActivity().onBackPressed();
    }
}
