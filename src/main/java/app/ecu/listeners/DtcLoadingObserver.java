/*
 * Switches the DTC screen between its loading and loaded states. The refresh button is disabled
 * while loading, and the spinner and code container cross-fade; the spinner is hidden once the
 * container's fade-in ends.
 */
package app.ecu.listeners;

import androidx.lifecycle.Observer;
import android.view.View;

import eu.veltero.logger.Logger;
import eu.veltero.ui.ecu.fragments.DtcFragment;

public final class DtcLoadingObserver
  implements Observer
{
  public final DtcFragment fragment;

  @Override
  public final void onChanged(Object paramObject)
  {
    Boolean paramBoolean = (Boolean)paramObject;
    // paramBoolean is unboxed here, so a null value throws.
    fragment.refreshButton.setEnabled(!paramBoolean);
    Logger.addLog(Logger.Tag.Debug, "Loading: " + paramBoolean);
    if (!paramBoolean)
    {
      fragment.dtcContainer.setVisibility(View.VISIBLE);
      // The spinner fades out over 120 ms while the container fades in over 240 ms, after which
      // DtcHideLoadingListener sets the spinner to GONE.
      fragment.loadingSpinner.animate().alpha(0.0F).setDuration(120L).setListener(null);
      fragment.dtcContainer.animate().alpha(1.0F).setDuration(240L).setListener(new DtcHideLoadingListener(fragment));
      return;
    }
    fragment.noDtcText.setVisibility(View.GONE);
    fragment.loadingSpinner.setVisibility(View.VISIBLE);
    // setListener(null) drops the hide listener that an earlier loaded step left on the
    // container's animator, so the spinner is not hidden again just after it reappears.
    fragment.dtcContainer.animate().alpha(0.0F).setDuration(120L).setListener(null);
    fragment.loadingSpinner.animate().alpha(1.0F).setDuration(240L).setListener(null);
  }

  public DtcLoadingObserver(DtcFragment fragment)
  {
    this.fragment = fragment;
  }
}
