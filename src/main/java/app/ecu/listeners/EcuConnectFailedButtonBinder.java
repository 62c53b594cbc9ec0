/*
 * Observes a flag for the connection-failed screen and binds a button view to it. True attaches an
 * EcuConnectFailedDismissClick, while false or null hides the view.
 */
package app.ecu.listeners;

import androidx.lifecycle.Observer;
import android.view.View;

import eu.veltero.ui.ecu.fragments.EcuConnectFailedFragment;

import java.util.Objects;

public final class EcuConnectFailedButtonBinder
  implements Observer
{
  public final EcuConnectFailedFragment fragment;
  public final View view;
  
  @Override
  public final void onChanged(Object paramObject)
  {
      Boolean paramBoolean = (Boolean)paramObject;
      Objects.requireNonNull(fragment);
      if ((paramBoolean != null) && (paramBoolean)) {
          // True only sets the click listener and does not change visibility.
          view.setOnClickListener(new EcuConnectFailedDismissClick(fragment));
      } else {
          view.setVisibility(View.GONE);
      }
  }

  public EcuConnectFailedButtonBinder(EcuConnectFailedFragment fragment, View view)
  {
      this.fragment = fragment;
      this.view = view;
  }
}
