package app.ecu.listeners;

import app.ecu.simulation.LoadingDialog;

import eu.veltero.ui.ecu.fragments.FeatureFragment;

import java.util.Objects;

public final class FeatureWaitDialogObserver
  implements i.p.v
{
  public final FeatureFragment fragment;
  
  @Override
  public final void a(Object paramObject)
  {
      FeatureFragment fragment = this.fragment;
      Boolean paramBoolean = (Boolean)paramObject;
      Objects.requireNonNull(fragment);
      // Each true creates a new LoadingDialog and stores it. False closes the stored dialog and
      // clears the field; with none stored, false does nothing.
      if (paramBoolean)
      {
          fragment.waitDialog = new LoadingDialog();
          fragment.waitDialog.w1(fragment.Y(), null);
      }
      else
      {
          i.l.b.c paramc = fragment.waitDialog;
          if (paramc != null)
          {
              paramc.s1(false, false);
              fragment.waitDialog = null;
          }
      }
  }

  public FeatureWaitDialogObserver(FeatureFragment fragment)
  {
      this.fragment = fragment;
  }
}
