/*
 * Shows the feature's information text in a FeatureInfoDialog titled with the ECU information
 * string. The dialog is placed under the tag html_info_dialog in the fragment's child manager.
 */
package app.ecu.listeners;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;

import app.ui.featureinfo.FeatureInfoDialog;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.ui.ecu.fragments.FeatureFragment;

public final class FeatureInfoDialogClick
  implements View.OnClickListener
{
  public final FeatureFragment fragment;
  
  @Override
  public final void onClick(View paramView)
  {
      FragmentManager fragmentManager = fragment.getChildFragmentManager();
      // The dialog is built on every tap but shown only when no fragment with that tag is found,
      // so a tap while it is already open does nothing.
      DialogFragment dialog = FeatureInfoDialog.newInstance(LocalizedString.ecu_information, fragment.viewModel.feature.getInfo());
      // Show the dialog only once
      if (fragmentManager.findFragmentByTag("html_info_dialog") == null)
      {
          dialog.show(fragmentManager, "html_info_dialog");
      }
  }

  public FeatureInfoDialogClick(FeatureFragment fragment)
  {
      this.fragment = fragment;
  }
}
