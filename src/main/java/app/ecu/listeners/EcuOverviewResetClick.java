/*
 * Passes a tap to resetConnection on the overview fragment's listener; if that listener is not
 * set, the click throws a NullPointerException.
 */
package app.ecu.listeners;

import android.view.View;

import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;

public final class EcuOverviewResetClick
  implements View.OnClickListener
{
  public final EcuOverviewFragment fragment;
  
  @Override
  public final void onClick(View paramView)
  {
      fragment.listener.resetConnection();
  }

  public EcuOverviewResetClick(EcuOverviewFragment fragment)
  {
      this.fragment = fragment;
  }
}
