package app.ecu.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import eu.veltero.ui.ecu.fragments.EcuReadParametersFragment;

/**
 * Animation listener that hides the parameter screen's loading spinner once its fade-out has
 * finished (the counterpart of DtcHideLoadingListener).
 */
public class ReadParametersHideLoadingListener
  extends AnimatorListenerAdapter
{
  public final EcuReadParametersFragment fragment;
  public final View loading;

  public ReadParametersHideLoadingListener(EcuReadParametersFragment fragment, View loading)
  {
      this.fragment = fragment;
      this.loading = loading;
  }

  @Override
  public void onAnimationEnd(Animator animator)
  {
      // GONE also drops the spinner from layout, which an alpha of 0 alone would not.
      loading.setVisibility(View.GONE);
  }
}
