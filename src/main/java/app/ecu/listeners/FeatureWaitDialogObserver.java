/*
 * Shows a LoadingDialog while the observed flag is true and dismisses it when the flag turns
 * false. Between those two updates the dialog is kept in the fragment's waitDialog field.
 */
package app.ecu.listeners;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import app.ecu.simulation.LoadingDialog;

import eu.veltero.ui.ecu.fragments.FeatureFragment;

import java.util.Objects;

public final class FeatureWaitDialogObserver
  implements Observer
{
  public final FeatureFragment fragment;
  
  @Override
  public final void onChanged(Object paramObject)
  {
      Boolean paramBoolean = (Boolean)paramObject;
      Objects.requireNonNull(fragment);
      if (paramBoolean)
      {
          // Each true creates a new dialog and shows it without a tag.
          fragment.waitDialog = new LoadingDialog();
          fragment.waitDialog.show(fragment.getChildFragmentManager(), null);
      }
      else
      {
          DialogFragment paramc = fragment.waitDialog;
          // False with no stored dialog does nothing; after a dismiss the field is cleared, so a
          // later false does not dismiss again.
          if (paramc != null)
          {
              paramc.dismiss();
              fragment.waitDialog = null;
          }
      }
  }

  public FeatureWaitDialogObserver(FeatureFragment fragment)
  {
      this.fragment = fragment;
  }
}
