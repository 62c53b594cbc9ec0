package app.ecu.listeners;

import app.prirotix.adapter.DtcListAdapter;

import eu.veltero.ui.ecu.fragments.DtcFragment;

/**
 * Stores the fragment only; this class adds no handler methods of its own.
 */
public final class DtcListenerHolder
  implements DtcListAdapter.DtcSelectionListener
{
  public final DtcFragment fragment;

  public DtcListenerHolder(DtcFragment paramdtcFragment)
  {
    fragment = paramdtcFragment;
  }

}
