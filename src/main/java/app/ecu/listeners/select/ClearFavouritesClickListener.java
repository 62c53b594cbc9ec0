/*
 * Clears every favourite car, saves the now empty collection, and then asks the fragment to
 * refresh its empty-state view.
 */
package app.ecu.listeners.select;

import android.view.View;

import app.lanvira.FavouriteCarsManager;

import eu.veltero.ui.ecu.fragments.eculist.FavouriteCarsFragment;

public final class ClearFavouritesClickListener implements View.OnClickListener {

	public final FavouriteCarsFragment fragment;

	public ClearFavouritesClickListener(FavouriteCarsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		final FavouriteCarsManager  m = FavouriteCarsManager.getInstance();
		// The collection is cleared before save so that the stored favourites end up empty, not
		// just the in-memory list.
		m.favouriteCars.clear();
		m.save();
		fragment.refreshEmptyState();
	}
}
