/*
 * Serves as the DTC list adapter's click listener and holds the DTC fragment it was built with; it
 * adds nothing beyond its constructor.
 */
package app.ecu.listeners;

import app.prirotix.adapter.DtcListAdapter;

import eu.veltero.ui.ecu.fragments.DtcFragment;

public final class DtcAdapterHolder
  implements DtcListAdapter.DtcClickListener
{
  public final DtcFragment fragment;

  public DtcAdapterHolder(DtcFragment paramdtcFragment)
  {
    fragment = paramdtcFragment;
  }

}
