/*
 * Enables the DTC fragment's clear button when the observed value is true and disables it
 * otherwise.
 */
package app.ecu.listeners;

import androidx.lifecycle.Observer;
import eu.veltero.ui.ecu.fragments.DtcFragment;

import java.util.Objects;

public final class DtcButtonEnabledObserver
  implements Observer
{
  public final DtcFragment fragment;

  @Override
  public final void onChanged(Object paramObject)
  {
    Boolean paramBoolean = (Boolean)paramObject;
    Objects.requireNonNull(fragment);
    // Null counts as false, so an unset or cleared value leaves the button disabled instead of
    // throwing on unboxing.
    if ((paramBoolean != null) && (paramBoolean))
    {
      fragment.clearButton.setEnabled(true);
      return;
    }
    fragment.clearButton.setEnabled(false);
  }

  public DtcButtonEnabledObserver(DtcFragment fragment)
  {
    this.fragment = fragment;
  }
}
