package app.ecu.listeners;

import eu.veltero.ui.ecu.fragments.DtcFragment;

import java.util.Objects;

public final class DtcButtonEnabledObserver
  implements i.p.v
{
  public final DtcFragment fragment;

  @Override
  public final void a(Object paramObject)
  {
    DtcFragment fragment = this.fragment;
    Boolean paramBoolean = (Boolean)paramObject;
    Objects.requireNonNull(fragment);
    // Null and false both disable the clear button; only an explicit true enables it.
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
