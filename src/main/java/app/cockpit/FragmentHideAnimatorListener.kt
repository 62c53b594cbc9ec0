package app.cockpit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import eu.veltero.cockpit.fragments.CockpitContainerFragment

class FragmentHideAnimatorListener(private val fragment: CockpitContainerFragment) : AnimatorListenerAdapter() {
	/**
	 * Hides the view only after the animation ends, so it stays visible while animating out. A view
	 * destroyed meanwhile is left alone.
	 */
	override fun onAnimationEnd(animation: Animator) {
		if (fragment.view != null) fragment.progressView.visibility = View.GONE
	}
}
