/*
 * Animator listener that makes the sign-up fragment's animatedView invisible once its animation
 * stops.
 */
package app.launch.account.callbacks;

import android.animation.Animator;
import android.view.View;

import eu.veltero.ui.launch.account.fragments.SignUpFragment;

public class HideViewAnimatorListener implements Animator.AnimatorListener {
    public final SignUpFragment fragment;

    public HideViewAnimatorListener(SignUpFragment signUpFragment) {
        this.fragment = signUpFragment;
    }

    /**
     * Both cancel and end hide the view, so it ends up invisible whether the animation finishes or
     * is cancelled. INVISIBLE keeps the view's layout space.
     */
    public void onAnimationCancel(Animator animator) {
        this.fragment.animatedView.setVisibility(View.INVISIBLE);
    }

    public void onAnimationEnd(Animator animator) {
        this.fragment.animatedView.setVisibility(View.INVISIBLE);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
    }
}
