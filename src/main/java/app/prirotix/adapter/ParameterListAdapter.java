package app.prirotix.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.TextResources;
import app.core.units.FormattedValue;
import app.ecu.param.ParameterItem;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

public class ParameterListAdapter extends ListAdapter<ParameterItem> {


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parameter, parent, false);
        return new ParameterHolder(view);
    }

    public class ParameterHolder extends BaseHolder<ParameterItem> {
        public TextView descriptionView, valueView, unitsView;

        public ParameterHolder(View itemView) {
            super(itemView);
            descriptionView = itemView.findViewById(R.id.descriptionTextView);
            valueView = itemView.findViewById(R.id.valueTextView);
            unitsView = itemView.findViewById(R.id.unitsTextView);
        }

        @Override
        public void bind(ParameterItem item, ItemClickHandler handler) {
            Resources resources = itemView.getContext().getResources();
            descriptionView.setText(item.description);

            if (item.valid) {
                FormattedValue formattedValue = item.formatValue();
                valueView.setText(formattedValue.text);
                unitsView.setText(formattedValue.units);
            } else {
                valueView.setText(TextResources.getString(LocalizedString.parameters_failedToRead));
                unitsView.setText("");
            }

            if (isEvenPosition()) {
                itemView.setBackgroundColor(resources.getColor(R.color.parameterLight));
            } else {
                itemView.setBackgroundColor(resources.getColor(R.color.parameterDark));
            }
        }
    }
}
