/*
 * Forwards a tap on an ECU row to the adapter held by the handler, passing the ECU and the
 * handler's stored position. The handler must be a SelectionCallbackHolder, since it is cast
 * before its adapter and position are read.
 */
package app.prirotix.adapter;

import android.view.View;

import eu.veltero.core.ecu.EcuInfo;

public final class EcuInfoClickListener implements View.OnClickListener {
    public final ListAdapter.ItemClickHandler handler;
    public final EcuInfo info;

    public EcuInfoClickListener(ListAdapter.ItemClickHandler itemClickHandler, EcuInfo ecuInfo) {
        this.handler = itemClickHandler;
        this.info = ecuInfo;
    }

    @Override
    public final void onClick(View view) {
        SelectionCallbackHolder selectionCallbackHolder = (SelectionCallbackHolder) handler;
        selectionCallbackHolder.adapter.notifyItemClicked(info, selectionCallbackHolder.position);
    }
}
