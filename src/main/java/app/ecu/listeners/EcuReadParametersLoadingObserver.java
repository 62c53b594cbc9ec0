/*
 * On a true value, fades out the spinner_loading layout found inside the given view and fades in
 * the fragment's info list. ReadParametersHideLoadingListener is told when the spinner's fade-out
 * ends.
 */
package app.ecu.listeners;

import androidx.lifecycle.Observer;
import android.view.View;
import android.widget.RelativeLayout;

import eu.veltero.maxielm.R;
import eu.veltero.ui.ecu.fragments.EcuReadParametersFragment;

import java.util.Objects;

public final class EcuReadParametersLoadingObserver
  implements Observer
{
  public final EcuReadParametersFragment fragment;
  public final View view;
  
  @Override
  public final void onChanged(Object paramObject)
  {
    Boolean paramBoolean = (Boolean)paramObject;
    Objects.requireNonNull(fragment);
    // Only true acts: false is ignored, and null throws when it is unboxed.
    if (paramBoolean)
    {
      RelativeLayout loading = (RelativeLayout) view.findViewById(R.id.spinner_loading);
      // The spinner fades over 120 ms and the list over 240 ms.
      loading.animate().alpha(0.0F).setDuration(120L).setListener(new ReadParametersHideLoadingListener(fragment, loading));
      fragment.infoList.animate().alpha(1.0F).setDuration(240L).setListener(null);
    }
  }

  public EcuReadParametersLoadingObserver(EcuReadParametersFragment fragment, View view)
  {
    this.fragment = fragment;
    this.view = view;
  }
}
