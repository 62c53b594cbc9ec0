/*
 * Copies the text from CoroutineUtils.getLogText to the clipboard when the About screen's control
 * is tapped.
 */
package app.ecu.listeners;

import android.view.View;

import app.account.CoroutineUtils;

import eu.veltero.ui.ecu.fragments.AboutFragment;

public final class AboutCopyLogClick
  implements View.OnClickListener
{
  public final AboutFragment fragment;
  
  @Override
  public final void onClick(View paramView)
  {
      // requireContext throws if the fragment is detached when the tap arrives.
      CoroutineUtils.copyToClipboard(fragment.requireContext(), CoroutineUtils.getLogText());
  }

  public AboutCopyLogClick(AboutFragment fragment)
  {
      this.fragment = fragment;
  }
}
