/*
 * Counts taps in the About fragment's index field. On the seventh tap it turns on developer
 * options in stored preferences and in the in-memory AppFlags flag, then shows a toast.
 */
package app.ecu.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.account.CoroutineUtils;
import app.core.AppFlags;

import eu.veltero.ui.ecu.fragments.AboutFragment;


public final class AboutDeveloperUnlockClick
  implements View.OnClickListener
{
  public final AboutFragment fragment;
  
  @Override
  public final void onClick(View paramView)
  {
    // The seventh tap unlocks the developer options
    if (++fragment.index == 7)
    {
      // Only a count equal to 7 matches, so taps eight, nine and onward neither write the
      // preference again nor show the toast.
      Context context = fragment.requireContext();
      CoroutineUtils.putBooleanPreference(context, "key_dev_available", true);
      AppFlags.devAvailable = true;
      Toast.makeText(fragment.requireContext(), "Developer options enabled", Toast.LENGTH_LONG).show();
    }
  }

  public AboutDeveloperUnlockClick(AboutFragment fragment)
  {
    this.fragment = fragment;
  }
}
