/*
 * Forwards the clicked engine-list item, cast to EcuInfo, to the fragment listener's
 * onEcuSelected. The position is ignored, and an item of another type throws ClassCastException.
 */
package app.ecu.listeners.select;

import app.prirotix.adapter.ListAdapter;

import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.ui.ecu.fragments.eculist.EngineListFragment;

public final class PriroTixListener implements ListAdapter.ItemListener {

	public final EngineListFragment fragment;

	public PriroTixListener(EngineListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(Object item, int position) {
		EcuInfo e = (EcuInfo) item;
		fragment.listener.onEcuSelected(e);
	}
}
