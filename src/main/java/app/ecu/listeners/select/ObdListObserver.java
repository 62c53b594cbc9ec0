package app.ecu.listeners.select;

import app.prirotix.adapter.EcuListAdapter;

import eu.veltero.ui.ecu.fragments.eculist.ObdIIListFragment;

import i.p.v;

import java.util.List;

/**
 * Puts a new ECU list into the adapter and tells it to redraw.
 */
public final class ObdListObserver implements v {

	public final ObdIIListFragment fragment;

	public ObdListObserver(ObdIIListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a(Object o) {
		List list = (List) o;
		EcuListAdapter adapter = fragment.adapter;
		// Must come before notifyChanged, or the redraw would still use the old items.
		adapter.items = list;
		adapter.observable.notifyChanged();
	}
}
