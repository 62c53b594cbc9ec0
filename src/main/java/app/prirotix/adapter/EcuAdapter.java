/*
 * Shows a list of ECUs, each row with the system name, ECU name and an icon chosen by system id.
 * Binding creates the shared SystemIconMapper instance on first use. A row click hands the ECU to
 * the base adapter's click handler through ItemClickListener.
 */
package app.prirotix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.SystemIconMapper;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.maxielm.R;

public class EcuAdapter extends ListAdapter {
    public class EcuViewHolder extends ListAdapter<EcuInfo>.BaseHolder<EcuInfo> {
        public ImageView iconView;
        public TextView nameView;
        public TextView systemNameView;

        public EcuViewHolder(View view) {
            super(view);
            // The icon id comes from another module's R class, so the item_ecu layout must contain
            // a view with that id.
            this.iconView = (ImageView) view.findViewById(eu.veltero.obdcon.R.id.icon);
            // The icon is forced visible here, so the layout may declare it hidden.
            this.iconView.setVisibility(View.VISIBLE);
            this.systemNameView = (TextView) view.findViewById(R.id.systemName);
            this.nameView = (TextView) view.findViewById(R.id.name);
        }

        @Override
        public void bind(EcuInfo ecuInfo, ListAdapter.ItemClickHandler itemClickHandler) {
            this.systemNameView.setText(ecuInfo.getSystem());
            this.nameView.setText(ecuInfo.getName());
            // Lazy creation of the shared mapper; ScannedEcuAdapter fills the same static field in
            // the same way, so whichever binds first creates it.
            if (SystemIconMapper.instance == null) {
                SystemIconMapper.instance = new SystemIconMapper();
            }
            SystemIconMapper iconMapper = SystemIconMapper.instance;
            this.itemView.getContext();
            this.iconView.setImageResource(iconMapper.getSystemIcon(ecuInfo.getSystemId()));
            this.itemView.setOnClickListener(new ItemClickListener(itemClickHandler, ecuInfo));
        }
    }

    public EcuAdapter() {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EcuViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ecu, viewGroup, false));
    }
}
