package app.ecu.listeners.select;

import app.prirotix.adapter.EcuListAdapter;

import eu.veltero.ui.ecu.fragments.eculist.ObdIIListFragment;

import androidx.lifecycle.Observer;

import java.util.List;

/**
 * Puts a new ECU list into the adapter and tells it to redraw.
 */
public final class ObdListObserver implements Observer {

	public final ObdIIListFragment fragment;

	public ObdListObserver(ObdIIListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onChanged(Object o) {
		List list = (List) o;
		EcuListAdapter adapter = fragment._adapter;
		// Must come before notifyDataSetChanged, or the redraw would still use the old items.
		adapter.items = list;
		adapter.notifyDataSetChanged();
	}
}
