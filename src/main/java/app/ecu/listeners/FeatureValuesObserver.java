/*
 * Writes each observed value into the parameter view at the same index in the feature fragment.
 */
package app.ecu.listeners;

import androidx.lifecycle.Observer;
import eu.veltero.core.ecu.parameters.Value;
import eu.veltero.ui.ecu.fragments.FeatureFragment;

import java.util.List;
import java.util.Objects;

public final class FeatureValuesObserver implements Observer {
  public final FeatureFragment fragment;
  
  @Override
  public final void onChanged(Object paramObject) {
      List<Value> values = (List)paramObject;
      Objects.requireNonNull(fragment);
      // The size of the values list sets the count: with 3 values and 5 views, views 0 to 2 change
      // and views 3 and 4 keep their old values.
      for (int i = 0, sz = values.size(); i < sz; i++) {
          fragment.parameterViews.get(i).setValue(values.get(i));
      }
  }

  public FeatureValuesObserver(FeatureFragment fragment) {
      this.fragment = fragment;
  }
}
