/*
 * Ends the spinner fade-out on the ECU filter screen. When the animation ends, the loading spinner
 * is set to GONE so it leaves the layout; FilterVisibilityObserver attaches it.
 */
package app.ecu.listeners.select;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import eu.veltero.ui.ecu.fragments.eculist.EcuFilterFragment;

public class FilterHideAnimatorListener extends AnimatorListenerAdapter {
    public final EcuFilterFragment fragment;

    public FilterHideAnimatorListener(EcuFilterFragment ecuFilterFragment) {
        this.fragment = ecuFilterFragment;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        fragment.loadingSpinner.setVisibility(View.GONE);
    }
}
