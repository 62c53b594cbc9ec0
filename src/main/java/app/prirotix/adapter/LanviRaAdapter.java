package app.prirotix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import eu.veltero.core.savedecus.SavedCar;
import eu.veltero.maxielm.R;

public class LanviRaAdapter extends ListAdapter<SavedCar> {

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favourite, parent, false);
        return new SavedCarHolder(view);
    }

    public class SavedCarHolder extends BaseHolder<SavedCar> {
        public SavedCarHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.removeButton).setVisibility(View.GONE);
        }

        @Override
        public void bind(SavedCar item, ItemClickHandler handler) {
            // Binding always fails with a NullPointerException
            throw null;
        }
    }
}
