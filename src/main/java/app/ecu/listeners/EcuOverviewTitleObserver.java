/*
 * Shows a non-null observed string as the overview screen's subtitle and hides the favourite
 * button at the same time.
 */
package app.ecu.listeners;

import androidx.lifecycle.Observer;
import android.view.View;

import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;

import java.util.Objects;

public final class EcuOverviewTitleObserver
  implements Observer
{
  public final EcuOverviewFragment fragment;
  
  @Override
  public final void onChanged(Object paramObject)
  {
    String str = (String)paramObject;
    Objects.requireNonNull(fragment);
    // A null value leaves both the subtitle and the favourite button as they are.
    if (str != null)
    {
      fragment.setSubtitle(str);
      fragment.favouriteButton.setVisibility(View.GONE);
    }
  }

  public EcuOverviewTitleObserver(EcuOverviewFragment fragment)
  {
    this.fragment = fragment;
  }
}
