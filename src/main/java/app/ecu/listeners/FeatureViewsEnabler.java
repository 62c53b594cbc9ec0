/*
 * Disables every action view of the feature fragment while the observed flag is true and enables
 * them all when it is false.
 */
package app.ecu.listeners;

import androidx.lifecycle.Observer;
import android.view.View;

import eu.veltero.ui.ecu.fragments.FeatureFragment;

public final class FeatureViewsEnabler
  implements Observer
{
  public final FeatureFragment fragment;
  
  @Override
  public final void onChanged(Object paramObject)
  {
      Boolean paramBoolean = (Boolean)paramObject;
      // Unboxing happens once per view, so a null value throws only when there is at least one
      // view.
      for (View view : fragment.actionViews)
      {
          view.setEnabled(!paramBoolean);
      }
  }

  public FeatureViewsEnabler(FeatureFragment fragment)
  {
      this.fragment = fragment;
  }
}
