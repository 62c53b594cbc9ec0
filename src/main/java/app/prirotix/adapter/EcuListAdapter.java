package app.prirotix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.maxielm.R;

public class EcuListAdapter extends ListAdapter<EcuInfo> {

    public boolean selectable;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_obd_ecu, parent, false);
        return new EcuHolder(view);
    }

    public class EcuHolder extends BaseHolder<EcuInfo> {
        public TextView nameView;
        public View underlineView;

        public EcuHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            underlineView = itemView.findViewById(R.id.underlineView);
        }

        @Override
        public void bind(EcuInfo item, ItemClickHandler handler) {
            nameView.setText(item.getName());
            if (!selectable) {
                underlineView.setAlpha(.5f);
                nameView.setAlpha(.5f);
            } else {
                itemView.setOnClickListener(new ItemClickListener(handler, item));
            }
        }
    }
}
