/*
 * Deletes one saved car when its remove button is tapped. With a listener set, it removes the car
 * from the shared FavouriteCarsManager list, persists the list with save, and then asks the
 * favourites fragment to refresh its empty state. With no listener, the tap is ignored.
 */
package app.prirotix.adapter;

import android.view.View;

import app.lanvira.FavouriteCarsManager;
import app.ecu.listeners.select.FavouriteCarsCallback;
import eu.veltero.core.savedecus.SavedCar;
import eu.veltero.ui.ecu.fragments.eculist.FavouriteCarsFragment;

import java.util.Objects;

public final class FavouriteRemoveClickListener implements View.OnClickListener {
    public final FavouriteCarsAdapter.FavouriteCarViewHolder holder;
    public final SavedCar car;

    public FavouriteRemoveClickListener(FavouriteCarsAdapter.FavouriteCarViewHolder favouriteCarViewHolder, SavedCar savedCar) {
        this.holder = favouriteCarViewHolder;
        this.car = savedCar;
    }

    @Override
    public final void onClick(View view) {
        FavouriteCarsAdapter.FavouriteCarListener favouriteCarListener = holder.adapter.listener;
        if (favouriteCarListener != null) {
            FavouriteCarsFragment favouriteCarsFragment = ((FavouriteCarsCallback) favouriteCarListener).fragment;
            // Fails fast with a NullPointerException if the callback has no fragment, before the
            // stored list is touched.
            Objects.requireNonNull(favouriteCarsFragment);
            FavouriteCarsManager favouriteCarsManager = FavouriteCarsManager.getInstance();
            // Removal comes before save, so the persisted list matches memory by the time the
            // fragment refreshes.
            favouriteCarsManager.favouriteCars.remove(car);
            favouriteCarsManager.save();
            favouriteCarsFragment.refreshEmptyState();
        }
    }
}
