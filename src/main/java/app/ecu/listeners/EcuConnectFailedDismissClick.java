/*
 * When tapped, sets the connection-failed view model's connected flag to false, then asks the
 * shared ConnectionManager to open its send-logs flow from the hosting activity.
 */
package app.ecu.listeners;

import android.view.View;

import app.connection.ConnectionManager;

import eu.veltero.ui.ecu.fragments.EcuConnectFailedFragment;

public final class EcuConnectFailedDismissClick
  implements View.OnClickListener
{
  public final EcuConnectFailedFragment fragment;
  
  @Override
  public final void onClick(View paramView)
  {
      fragment.viewModel.connected.setValue(Boolean.FALSE);
      // requireActivity throws if the fragment has been detached by then.
      ConnectionManager.getInstance().openSendLogs(fragment.requireActivity());
  }

  public EcuConnectFailedDismissClick(EcuConnectFailedFragment fragment)
  {
      this.fragment = fragment;
  }
}
