package app.prirotix.adapter;

import android.view.View;

import app.ecu.param.NumericParameterItem;

public final class RowClickListener implements View.OnClickListener {
    public final ListAdapter.ItemClickHandler handler;
    public final NumericParameterItem item;
    public RowClickListener(ListAdapter.ItemClickHandler handler, NumericParameterItem item) {
        this.handler = handler;
        this.item = item;
    }
    @Override
    public final void onClick(View v) {
        SelectionCallbackHolder adapter = (SelectionCallbackHolder) handler;
        adapter.adapter.notifyItemClicked(item, adapter.position);
    }
}
