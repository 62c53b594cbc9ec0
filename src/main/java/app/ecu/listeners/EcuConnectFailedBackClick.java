/*
 * Sends a Back press to the hosting activity when tapped on the connection-failed screen.
 */
package app.ecu.listeners;

import android.view.View;

import eu.veltero.ui.ecu.fragments.EcuConnectFailedFragment;

public final class EcuConnectFailedBackClick
  implements View.OnClickListener
{
  public final EcuConnectFailedFragment fragment;
  
  @Override
  public final void onClick(View paramView)
  {
      // requireActivity throws if the fragment is no longer attached.
      fragment.requireActivity().onBackPressed();
  }

  public EcuConnectFailedBackClick(EcuConnectFailedFragment fragment)
  {
      this.fragment = fragment;
  }
}
