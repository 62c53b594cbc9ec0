/*
 * Finishes the fade-out of a selection list's loading spinner. When the animation ends, the
 * spinner is set to GONE so it no longer takes layout space; BaseSelectVisibilityObserver attaches
 * it when loading turns off.
 */
package app.ecu.listeners.select;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import eu.veltero.ui.ecu.fragments.eculist.BasePriroTixFragment;

public class BaseSelectHideAnimatorListener extends AnimatorListenerAdapter {
    public final BasePriroTixFragment fragment;

    public BaseSelectHideAnimatorListener(BasePriroTixFragment basePriroTixFragment) {
        this.fragment = basePriroTixFragment;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        fragment.loadingSpinner.setVisibility(View.GONE);
    }
}
