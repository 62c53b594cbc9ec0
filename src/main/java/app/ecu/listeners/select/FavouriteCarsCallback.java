/*
 * Keeps the FavouriteCarsFragment for the adapter's favourite-car listener. It overrides no
 * methods, so the listener interface's own behaviour applies.
 */
package app.ecu.listeners.select;

import app.prirotix.adapter.FavouriteCarsAdapter;

import eu.veltero.ui.ecu.fragments.eculist.FavouriteCarsFragment;

public final class FavouriteCarsCallback implements FavouriteCarsAdapter.FavouriteCarListener {

	public final FavouriteCarsFragment fragment;

	public FavouriteCarsCallback(FavouriteCarsFragment fragment) {
		this.fragment = fragment;
	}
}
