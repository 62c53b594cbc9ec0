package app.ecu.listeners;

import android.view.View;

import app.account.CoroutineUtils;

import eu.veltero.ui.ecu.fragments.AboutFragment;

/**
 * Click handler of the privacy policy button: opens the privacy policy in the browser.
 */
public final class AboutCopyLogClick
  implements View.OnClickListener
{
  public final AboutFragment fragment;
  
  @Override
  public final void onClick(View paramView)
  {
      CoroutineUtils.openUrl(fragment.requireContext(), CoroutineUtils.getPrivacyPolicyUrl());
  }

  public AboutCopyLogClick(AboutFragment fragment)
  {
      this.fragment = fragment;
  }
}
