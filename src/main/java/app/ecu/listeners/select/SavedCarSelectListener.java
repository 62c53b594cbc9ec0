/*
 * Reports a clicked favourite car as a found engine. It passes the car's ECU info, the logger
 * toggle's state and the car's saved id to the fragment's listener.
 */
package app.ecu.listeners.select;

import app.prirotix.adapter.ListAdapter;

import eu.veltero.core.savedecus.SavedCar;
import eu.veltero.ui.ecu.fragments.eculist.FavouriteCarsFragment;

public final class SavedCarSelectListener implements ListAdapter.ItemListener {

	public final FavouriteCarsFragment fragment;

	public SavedCarSelectListener(FavouriteCarsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(Object item, int position) {
		// The list position is not used; everything comes from the SavedCar item itself.
		SavedCar c = (SavedCar) item;
		// The saved car id is passed where ObdPriroTixListener passes -1.
		fragment.listener.onEngineFound(c.getEcuInfo(), fragment.loggerToggle.checked, c.getId());
	}
}
