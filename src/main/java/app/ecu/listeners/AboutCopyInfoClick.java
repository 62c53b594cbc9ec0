package app.ecu.listeners;

import android.view.View;

import app.account.CoroutineUtils;

import eu.veltero.ui.ecu.fragments.AboutFragment;

public final class AboutCopyInfoClick
  implements View.OnClickListener
{
  public final AboutFragment fragment;

  @Override
  public final void onClick(View paramView)
  {
      // The terms button opens the terms of service in the browser.
      CoroutineUtils.openUrl(fragment.requireContext(), CoroutineUtils.getTermsOfServiceUrl());
  }

  public AboutCopyInfoClick(AboutFragment fragment)
  {
      this.fragment = fragment;
  }
}
