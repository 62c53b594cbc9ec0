/*
 * Forwards a tap on a FlaggedText row to notifyItemClicked of the handler's adapter, with the
 * handler's stored position. The handler must be a SelectionCallbackHolder, since it is cast
 * before use.
 */
package app.prirotix.adapter;

import android.view.View;

import app.ecu.param.FlaggedText;

public final class ParameterClickListener implements View.OnClickListener {
    public final ListAdapter.ItemClickHandler handler;
    public final FlaggedText resourceRepository;

    public ParameterClickListener(ListAdapter.ItemClickHandler itemClickHandler, FlaggedText flaggedText) {
        this.handler = itemClickHandler;
        this.resourceRepository = flaggedText;
    }

    @Override
    public final void onClick(View view) {
        SelectionCallbackHolder selectionCallbackHolder = (SelectionCallbackHolder) handler;
        selectionCallbackHolder.adapter.notifyItemClicked(resourceRepository, selectionCallbackHolder.position);
    }
}
