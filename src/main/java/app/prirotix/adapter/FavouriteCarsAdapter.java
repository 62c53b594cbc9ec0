/*
 * Lists saved cars with name, ECU name and VIN, each row with a remove button. Tapping the row
 * background goes to SavedCarClickListener with the handler and car. The remove button goes to
 * FavouriteRemoveClickListener, which uses the holder's adapter field to reach this adapter's
 * listener. Removals do nothing until that listener is set.
 */
package app.prirotix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.veltero.core.savedecus.SavedCar;
import eu.veltero.maxielm.R;

public class FavouriteCarsAdapter extends ListAdapter {
    /**
     * While null, remove taps do nothing; FavouriteRemoveClickListener casts it to
     * FavouriteCarsCallback to reach the fragment.
     */
    public FavouriteCarListener listener = null;

    public interface FavouriteCarListener {
    }

    public class FavouriteCarViewHolder extends ListAdapter<SavedCar>.BaseHolder<SavedCar> {
        // outer adapter, read by the click listeners
        public final FavouriteCarsAdapter adapter = FavouriteCarsAdapter.this;
        /**
         * Selection is bound to this view rather than to the whole item view, so the remove button
         * handles its own taps.
         */
        public View backgroundView;
        public TextView nameView;
        public TextView protocolView;
        public View removeButton;
        public TextView vinView;

        public FavouriteCarViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.nameTextView);
            this.protocolView = (TextView) view.findViewById(R.id.protocolTextView);
            this.vinView = (TextView) view.findViewById(R.id.vinTextView);
            this.removeButton = view.findViewById(R.id.removeButton);
            this.backgroundView = view.findViewById(R.id.backgroundView);
        }

        @Override
        public void bind(SavedCar savedCar, ListAdapter.ItemClickHandler itemClickHandler) {
            this.nameView.setText(savedCar.getName());
            this.protocolView.setText(savedCar.getEcuInfo().getName());
            this.vinView.setText(savedCar.getVin());
            // An empty VIN hides its line, and the other branch restores it on recycled rows;
            // getVin must not return null, because isEmpty is called on it.
            if (savedCar.getVin().isEmpty()) {
                this.vinView.setVisibility(View.GONE);
            } else {
                this.vinView.setVisibility(View.VISIBLE);
            }
            // Both listeners are rebuilt on each bind so they act on the car now shown in this
            // row.
            this.backgroundView.setOnClickListener(new SavedCarClickListener(itemClickHandler, savedCar));
            this.removeButton.setOnClickListener(new FavouriteRemoveClickListener(this, savedCar));
        }
    }

    public FavouriteCarsAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FavouriteCarViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_favourite, viewGroup, false));
    }
}
