/*
 * Sends a Back press to the hosting activity when the overview screen's back control is tapped.
 */
package app.ecu.listeners;

import android.view.View;

import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;

public final class EcuOverviewBackClick
  implements View.OnClickListener
{
  public final EcuOverviewFragment fragment;
  
  @Override
  public final void onClick(View paramView)
  {
      // requireActivity() throws when the fragment is no longer attached.
      fragment.requireActivity().onBackPressed();
  }

  public EcuOverviewBackClick(EcuOverviewFragment fragment)
  {
      this.fragment = fragment;
  }
}
