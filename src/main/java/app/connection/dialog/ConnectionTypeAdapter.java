/*
 * Lists connection types as single-select rows. Each row is a radio button plus a select-device
 * button that shows only for Bluetooth and Wi-Fi. The SingleSelectAdapter base supplies each item,
 * its selected state and a SelectionCallback to bind. Clicks on the radio button, the row or the
 * select button all go through one DeviceRowClickListener, which calls the callback's select. Rows
 * are laid out in a grid with spanCount columns.
 */
package app.connection.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.TextResources;
import app.prirotix.adapter.SingleSelectAdapter;
import app.ui.ViewHelper;
import eu.veltero.core.Settings;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

public class ConnectionTypeAdapter extends SingleSelectAdapter {
    /**
     * The number of grid columns. It is read only when the adapter is attached, so it must be set
     * before setAdapter to take effect.
     */
    public int spanCount = 1;

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // The GridLayoutManager set at the end of this method replaces this one, so only the grid
        // stays in effect.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // With no item animator, rows re-bound on a selection change update without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_connection_type, parent, false);
        return new ConnectionTypeViewHolder(v);
    }

    public class ConnectionTypeViewHolder extends SingleSelectAdapter.SelectableHolder {
        public View selectButton;
        public RadioButton radioButton;

        public ConnectionTypeViewHolder(View v) {
            super(v);
            radioButton = v.findViewById(R.id.radioButton);
            selectButton = itemView.findViewById(R.id.button);
            ViewHelper.setLocalizedText(selectButton, LocalizedString.settings_selectDevice);
        }

        @Override
        public void bind(Object item, boolean isSelected, SelectionCallback callback) {
            // Items must be Settings.ConnectionType values; any other type throws
            // ClassCastException.
            Settings.ConnectionType connType = (Settings.ConnectionType)item;
            String typeName = TextResources.getString(connType.getLocalizedString());
            radioButton.setText(typeName);
            radioButton.setChecked(isSelected);

            // One listener serves all three views, so tapping any of them selects this row.
            DeviceRowClickListener r = new DeviceRowClickListener(callback);
            radioButton.setOnClickListener(r);
            itemView.setOnClickListener(r);
            selectButton.setOnClickListener(r);

            if (connType == Settings.ConnectionType.Bluetooth || connType == Settings.ConnectionType.Wifi)
                selectButton.setVisibility(View.VISIBLE);
            else
                selectButton.setVisibility(View.GONE);
        }
    }
}
