/*
 * Toggles the selection of one row in a SelectableListAdapter. The listener must be a ParamSpec,
 * whose adapter and position pick the row to flip.
 */
package app.prirotix.adapter;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {
    public final SelectableListAdapter.SelectionListener listener;

    public PositionClickListener(SelectableListAdapter.SelectionListener selectionListener) {
        this.listener = selectionListener;
    }

    @Override
    public final void onClick(View view) {
        ParamSpec paramSpec = (ParamSpec) this.listener;
        paramSpec.adapter.toggleSelection(paramSpec.position);
    }
}
