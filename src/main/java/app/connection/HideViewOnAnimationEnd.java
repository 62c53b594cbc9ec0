/*
 * Animator listener that sets the given view to GONE once an animation ends, so the view no longer
 * takes layout space.
 */
package app.connection;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideViewOnAnimationEnd extends AnimatorListenerAdapter {

    public final View view;
    public HideViewOnAnimationEnd(View view) {

        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
