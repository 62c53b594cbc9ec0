/*
 * Forwards a tap on a scanned ECU row to the handler's adapter with the ECU summary and the
 * handler's stored position. ScannedEcuAdapter attaches it only to rows bound while enabled, and
 * the handler must be a SelectionCallbackHolder.
 */
package app.prirotix.adapter;

import android.view.View;

import app.ecu.param.EcuSummary;

public final class ParameterDetailClickListener implements View.OnClickListener {
    public final ListAdapter.ItemClickHandler handler;
    public final EcuSummary summary;

    public ParameterDetailClickListener(ListAdapter.ItemClickHandler itemClickHandler, EcuSummary ecuSummary) {
        this.handler = itemClickHandler;
        this.summary = ecuSummary;
    }

    @Override
    public final void onClick(View view) {
        SelectionCallbackHolder selectionCallbackHolder = (SelectionCallbackHolder) handler;
        selectionCallbackHolder.adapter.notifyItemClicked(summary, selectionCallbackHolder.position);
    }
}
