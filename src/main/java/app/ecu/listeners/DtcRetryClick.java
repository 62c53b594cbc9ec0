/*
 * Asks the DTC fragment's view model to load the trouble codes again when tapped, the same call
 * that DtcReloadClick makes.
 */
package app.ecu.listeners;

import android.view.View;

import eu.veltero.ui.ecu.fragments.DtcFragment;

public final class DtcRetryClick
  implements View.OnClickListener
{
  public final DtcFragment fragment;
  
  @Override
  public final void onClick(View paramView)
  {
      fragment.viewModel.loadDtcs();
  }

  public DtcRetryClick(DtcFragment fragment)
  {
      this.fragment = fragment;
  }
}
