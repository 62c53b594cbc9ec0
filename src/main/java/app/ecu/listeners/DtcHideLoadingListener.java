/*
 * Hides the DTC fragment's loading spinner when the animation it listens to ends; GONE also
 * removes the spinner from layout.
 */
package app.ecu.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import eu.veltero.ui.ecu.fragments.DtcFragment;

public class DtcHideLoadingListener
  extends AnimatorListenerAdapter
{
  public final DtcFragment fragment;

  public DtcHideLoadingListener(DtcFragment fragment)
  {
      this.fragment = fragment;
  }
  
  @Override
  public void onAnimationEnd(Animator animator)
  {
      // DtcLoadingObserver attaches this to the container's fade-in, so the spinner goes only
      // after the codes are fully shown.
      fragment.loadingSpinner.setVisibility(View.GONE);
  }
}
