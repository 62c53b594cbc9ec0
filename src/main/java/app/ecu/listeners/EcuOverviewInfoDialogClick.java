package app.ecu.listeners;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.ecu.simulation.SaveCarDialog;

import eu.veltero.ui.ecu.fragments.EcuOverviewFragment;

import java.util.Objects;

public final class EcuOverviewInfoDialogClick
  implements View.OnClickListener
{
  public final EcuOverviewFragment fragment;
  
  @Override
  public final void onClick(View paramView)
  {
      Fragment host = fragment;
      Objects.requireNonNull(host);
      // No check for an existing dialog is made here, unlike FeatureInfoDialogClick, so each click
      // builds and shows a new SaveCarDialog.
      SaveCarDialog dialog = new SaveCarDialog();
      dialog.show(host.getChildFragmentManager(), null);
  }

  public EcuOverviewInfoDialogClick(EcuOverviewFragment fragment)
  {
      this.fragment = fragment;
  }
}
