package app.ecu.listeners;

import android.view.View;

import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;

/**
 * Click handler that goes back through onBackPressed, the same path the back key takes.
 */
public final class EcuOverviewBackClick
  implements View.OnClickListener
{
  public final EcuOverviewFragment fragment;
  
  @Override
  public final void onClick(View paramView)
  {
      // d1() must return non-null, or the click throws.
      fragment.d1().onBackPressed();
  }

  public EcuOverviewBackClick(EcuOverviewFragment fragment)
  {
      this.fragment = fragment;
  }
}
