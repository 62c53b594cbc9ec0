/*
 * Switches the favourite button's icon for one ECU marker on click. The icon is chosen by whether
 * the marker is already among the favourite cars.
 */
package app.ecu.listeners.select;

import android.view.View;

import app.lanvira.FavouriteCarsManager;
import ecu.api.EcuMarker;
import eu.veltero.maxielm.R;
import eu.veltero.ui.ecu.fragments.eculist.EcuListFragment;

public final class EcuLikeClickListener implements View.OnClickListener {
    public final EcuListFragment fragment;
    public final EcuMarker marker;

    public EcuLikeClickListener(EcuListFragment ecuListFragment, EcuMarker marker) {
        this.fragment = ecuListFragment;
        this.marker = marker;
    }

    @Override
    public final void onClick(View view) {
        // A marker that is not yet a favourite gets the orange liked icon, and one that already is
        // gets the green like icon; the lookup relies on the marker's equality.
        if (!FavouriteCarsManager.getInstance().favouriteCars.contains(this.marker)) {
            fragment.favouriteButton.setIconResource(R.drawable.ico_liked_orange);
        } else {
            fragment.favouriteButton.setIconResource(R.drawable.ico_like_green);
        }
    }
}
