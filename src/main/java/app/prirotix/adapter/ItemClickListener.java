package app.prirotix.adapter;

import android.view.View;

import eu.veltero.core.ecu.EcuInfo;

public final class ItemClickListener implements View.OnClickListener {
    public final ListAdapter.ItemClickHandler handler;
    public final EcuInfo info;
    public ItemClickListener(ListAdapter.ItemClickHandler handler, EcuInfo info) {
        this.handler = handler;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        SelectionCallbackHolder adapter = (SelectionCallbackHolder) handler;
        adapter.adapter.notifyItemClicked(info, adapter.position);
    }
}
