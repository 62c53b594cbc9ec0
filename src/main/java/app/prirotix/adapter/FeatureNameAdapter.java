/*
 * Lists features by name and routes a row tap through FeatureClickListener to the adapter's
 * notifyItemClicked, along with the position held by the handler.
 */
package app.prirotix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.veltero.core.ecu.features.Feature;
import eu.veltero.maxielm.R;

public class FeatureNameAdapter extends ListAdapter {

    public class FeatureNameViewHolder extends ListAdapter<Feature>.BaseHolder<Feature> {
        public TextView nameView;

        public FeatureNameViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.name);
        }

        @Override
        public void bind(Feature feature, ListAdapter.ItemClickHandler itemClickHandler) {
            this.nameView.setText(feature.getName());
            // A new listener on each bind keeps a recycled row pointing at the feature it now
            // shows.
            this.itemView.setOnClickListener(new FeatureClickListener(itemClickHandler, feature));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FeatureNameViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_feature_name, viewGroup, false));
    }
}
