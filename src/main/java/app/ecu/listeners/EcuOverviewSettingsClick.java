package app.ecu.listeners;

import android.view.View;

import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;

/**
 * Fault codes button: forwards to openSettingsFragment (the DTC list) on the overview fragment's
 * listener, which must be set.
 */
public final class EcuOverviewSettingsClick
  implements View.OnClickListener
{
  public final EcuOverviewFragment fragment;
  
  @Override
  public final void onClick(View paramView)
  {
      fragment.listener.openSettingsFragment();
  }

  public EcuOverviewSettingsClick(EcuOverviewFragment fragment)
  {
      this.fragment = fragment;
  }
}
