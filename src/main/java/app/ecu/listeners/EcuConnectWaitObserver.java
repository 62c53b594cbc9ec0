package app.ecu.listeners;

import androidx.fragment.app.Fragment;

import app.ecu.simulation.AssignDialog;

import eu.veltero.ui.ecu.fragments.EcuConnectFragment;

import java.util.Objects;

public final class EcuConnectWaitObserver
  implements i.p.v
{
  public final EcuConnectFragment fragment;
  
  @Override
  public final void a(Object paramObject)
  {
      Fragment fragment = this.fragment;
      Boolean paramBoolean = (Boolean)paramObject;
      Objects.requireNonNull(fragment);
      // Only true acts, handing a new AssignDialog to w1 each time; false leaves any existing
      // dialog untouched.
      if (paramBoolean) {
          new AssignDialog().w1(fragment.Y(), null);
      }
  }

  public EcuConnectWaitObserver(EcuConnectFragment fragment)
  {
      this.fragment = fragment;
  }
}
