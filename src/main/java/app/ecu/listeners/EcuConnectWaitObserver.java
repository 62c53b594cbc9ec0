package app.ecu.listeners;

import androidx.lifecycle.Observer;

import app.ecu.simulation.AssignDialog;

import eu.veltero.ui.ecu.fragments.EcuConnectFragment;

import java.util.Objects;

public final class EcuConnectWaitObserver
  implements Observer
{
  public final EcuConnectFragment fragment;
  
  @Override
  public final void onChanged(Object paramObject)
  {
      Boolean paramBoolean = (Boolean)paramObject;
      Objects.requireNonNull(fragment);
      // Only true acts, showing a new AssignDialog each time; false leaves any existing
      // dialog untouched.
      if (paramBoolean) {
          new AssignDialog().show(fragment.getChildFragmentManager(), null);
      }
  }

  public EcuConnectWaitObserver(EcuConnectFragment fragment)
  {
      this.fragment = fragment;
  }
}
