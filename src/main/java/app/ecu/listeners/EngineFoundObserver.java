package app.ecu.listeners;

import androidx.lifecycle.Observer;

import app.ecu.param.ParameterItem;
import app.ecu.param.ValueSnapshot;
import app.prirotix.adapter.ParameterListAdapter;

/**
 * Refreshes the adapter row for an incoming value snapshot.
 */
public final class EngineFoundObserver implements Observer {
    public final ParameterListAdapter adapter;

    public EngineFoundObserver(ParameterListAdapter parameterListAdapter) {
        this.adapter = parameterListAdapter;
    }

    @Override
    public final void onChanged(Object obj) {
        ValueSnapshot snapshot = (ValueSnapshot) obj;
        int position = 0;
        // The first item whose id matches takes the snapshot (update returns true), and its row is
        // refreshed
        for (ParameterItem item : adapter.items) {
            if (item.update(snapshot)) {
                adapter.notifyItemChanged(position);
                break;
            }
            // Advanced only for items that do not match, so position stays equal to the index
            // being checked. With no match, no row is refreshed.
            position++;
        }
    }
}
