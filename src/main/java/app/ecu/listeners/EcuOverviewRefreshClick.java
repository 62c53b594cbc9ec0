/*
 * Passes a tap to refresh on the overview fragment's listener; if that listener is not set, the
 * click throws a NullPointerException.
 */
package app.ecu.listeners;

import android.view.View;

import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;

public final class EcuOverviewRefreshClick
  implements View.OnClickListener
{
  public final EcuOverviewFragment fragment;
  
  @Override
  public final void onClick(View paramView)
  {
      fragment.listener.refresh();
  }

  public EcuOverviewRefreshClick(EcuOverviewFragment fragment)
  {
      this.fragment = fragment;
  }
}
