package app.ecu.listeners;

import android.view.View;

import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;

/**
 * Adaptations button: forwards to disconnect (the list of adaptations) on the overview fragment's
 * listener, which must be set.
 */
public final class EcuOverviewDisconnectClick
  implements View.OnClickListener
{
  public final EcuOverviewFragment fragment;
  
  @Override
  public final void onClick(View paramView)
  {
      fragment.listener.disconnect();
  }

  public EcuOverviewDisconnectClick(EcuOverviewFragment fragment)
  {
      this.fragment = fragment;
  }
}
