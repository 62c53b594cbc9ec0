/*
 * Runs the selection for a radio row when it is tapped. The callback must be an
 * ItemSelectRunnable, since it is cast before select is called.
 */
package app.prirotix.adapter;

import android.view.View;

public final class RadioClickListener implements View.OnClickListener {
    public final SingleSelectAdapter.SelectionCallback callback;

    public RadioClickListener(SingleSelectAdapter.SelectionCallback selectionCallback) {
        this.callback = selectionCallback;
    }

    @Override
    public final void onClick(View view) {
        ((ItemSelectRunnable) this.callback).select();
    }
}
