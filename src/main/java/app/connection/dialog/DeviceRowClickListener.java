/*
 * Turns a click on any part of a connection-type row into selection of that row.
 */
package app.connection.dialog;

import android.view.View;

import app.prirotix.adapter.ItemSelectRunnable;
import app.prirotix.adapter.SingleSelectAdapter;

public final class DeviceRowClickListener implements View.OnClickListener {
    /**
     * Must be an ItemSelectRunnable, or the cast in onClick throws ClassCastException.
     */
    public final SingleSelectAdapter.SelectionCallback callback;
    public DeviceRowClickListener(SingleSelectAdapter.SelectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        ((ItemSelectRunnable) callback).select();
    }
}
