/*
 * Passes a tap to clearDtcs on the overview fragment's listener; if that listener is not set, the
 * click throws a NullPointerException.
 */
package app.ecu.listeners;

import android.view.View;

import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;

public final class EcuOverviewClearDtcsClick
  implements View.OnClickListener
{
  public final EcuOverviewFragment fragment;
  
  @Override
  public final void onClick(View paramView)
  {
      fragment.listener.clearDtcs();
  }

  public EcuOverviewClearDtcsClick(EcuOverviewFragment fragment)
  {
      this.fragment = fragment;
  }
}
