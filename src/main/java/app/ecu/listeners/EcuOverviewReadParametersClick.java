package app.ecu.listeners;

import android.view.View;

import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;

/**
 * Tests button: forwards to stopAll (the list of tests) on the overview fragment's listener, which
 * must be set.
 */
public final class EcuOverviewReadParametersClick
  implements View.OnClickListener
{
  public final EcuOverviewFragment fragment;
  
  @Override
  public final void onClick(View paramView)
  {
      fragment.listener.stopAll();
  }

  public EcuOverviewReadParametersClick(EcuOverviewFragment fragment)
  {
      this.fragment = fragment;
  }
}
