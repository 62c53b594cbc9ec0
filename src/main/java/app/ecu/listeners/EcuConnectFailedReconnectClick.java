/*
 * Passes a tap to onRetry on the connection-failed fragment's listener; if that listener is not
 * set, the click throws a NullPointerException.
 */
package app.ecu.listeners;

import android.view.View;

import eu.veltero.ui.ecu.fragments.EcuConnectFailedFragment;

public final class EcuConnectFailedReconnectClick
  implements View.OnClickListener
{
  public final EcuConnectFailedFragment fragment;
  
  @Override
  public final void onClick(View paramView)
  {
      fragment.listener.onRetry();
  }

  public EcuConnectFailedReconnectClick(EcuConnectFailedFragment fragment)
  {
      this.fragment = fragment;
  }
}
