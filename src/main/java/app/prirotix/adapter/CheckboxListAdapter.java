package app.prirotix.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.ecu.param.ParameterItem;

import eu.veltero.maxielm.R;

public class CheckboxListAdapter extends SelectableListAdapter<ParameterItem> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parameter_checkbox, parent, false);
        return new CheckboxHolder(view);
    }

    public class CheckboxHolder extends SelectableViewHolder<ParameterItem> {

        public CheckboxHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ParameterItem annotated, boolean selected, SelectionListener listener) {
            Resources resources = itemView.getContext().getResources();

            CheckBox checkBox = itemView.findViewById(R.id.checkBox);

            checkBox.setText(annotated.description);
            checkBox.setChecked(selected);

            PositionClickListener clickListener = new PositionClickListener(listener);
            checkBox.setOnClickListener(clickListener);
            itemView.setOnClickListener(clickListener);

            if (position % 2 == 0) {
                itemView.setBackgroundColor(resources.getColor(R.color.parameterLight));
            } else {
                itemView.setBackgroundColor(resources.getColor(R.color.parameterDark));
            }
        }
    }
}
