/*
 * Lists ECU information as description and note pairs, with alternating light and dark row
 * colours. No click listener is attached, so the rows are for display only.
 */
package app.prirotix.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ecu.param.ParameterInfo;
import eu.veltero.maxielm.R;

public class EcuInfoAdapter extends ListAdapter {

    public class EcuInfoViewHolder extends ListAdapter<ParameterInfo>.BaseHolder<ParameterInfo> {
        public TextView descriptionView;
        public TextView valueView;

        public EcuInfoViewHolder(View view) {
            super(view);
            this.descriptionView = (TextView) view.findViewById(R.id.descriptionTextView);
            this.valueView = (TextView) view.findViewById(R.id.valueTextView);
        }

        @Override
        public void bind(ParameterInfo parameterInfo, ListAdapter.ItemClickHandler itemClickHandler) {
            // Colours are looked up from the item view's context on each bind.
            Resources resources = this.itemView.getContext().getResources();
            this.descriptionView.setText(parameterInfo.description);
            this.valueView.setText(parameterInfo.note);
            // Both branches set a colour, so a recycled row never keeps the shade of its previous
            // position.
            if (isEvenPosition()) {
                this.itemView.setBackgroundColor(resources.getColor(R.color.parameterLight));
            } else {
                this.itemView.setBackgroundColor(resources.getColor(R.color.parameterDark));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EcuInfoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ecu_info, viewGroup, false));
    }
}
