package app.prirotix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

    /**
     * A history row: the same view as a favourite, without its remove button.
     */
    public class SavedCarHolder extends BaseHolder<SavedCar> {
        public TextView nameView;
        public TextView protocolView;
        public TextView vinView;
        public View backgroundView;

        public SavedCarHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.removeButton).setVisibility(View.GONE);
            nameView = itemView.findViewById(R.id.nameTextView);
            protocolView = itemView.findViewById(R.id.protocolTextView);
            vinView = itemView.findViewById(R.id.vinTextView);
            backgroundView = itemView.findViewById(R.id.backgroundView);
        }

        @Override
        public void bind(SavedCar item, ItemClickHandler handler) {
            nameView.setText(item.getName());
            // The protocol column shows the name of the car's ECU info.
            protocolView.setText(item.getEcuInfo().getName());
            vinView.setText(item.getVin());
            // The VIN line is hidden when empty.
            vinView.setVisibility(item.getVin().isEmpty() ? View.GONE : View.VISIBLE);
            // A tap on the row reports the car to the adapter's item listener.
            backgroundView.setOnClickListener(new SavedCarClickListener(handler, item));
        }
    }
}
