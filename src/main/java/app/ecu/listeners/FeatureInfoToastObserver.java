/*
 * Shows each non-empty feature message as a toast, then clears that message in the view model.
 */
package app.ecu.listeners;

import androidx.lifecycle.Observer;
import eu.veltero.ui.ecu.fragments.FeatureFragment;

import java.util.Objects;

import app.account.CoroutineUtils;

public final class FeatureInfoToastObserver
  implements Observer
{
  public final FeatureFragment fragment;
  
  @Override
  public final void onChanged(Object paramObject)
  {
      String paramString = (String)paramObject;
      Objects.requireNonNull(fragment);
      if ((paramString != null) && (!paramString.isEmpty()))
      {
          CoroutineUtils.showToast(fragment.getContext(), paramString);
          // Resetting the message to null makes it show once; the resulting null update fails the
          // check above and is ignored.
          fragment.viewModel.featureMessage.setValue(null);
      }
  }

  public FeatureInfoToastObserver(FeatureFragment fragment)
  {
      this.fragment = fragment;
  }
}
