/*
 * Forwards a row tap with any bound item to the adapter held by the handler, using the handler's
 * stored position. The handler must be a SelectionCallbackHolder, since it is cast before use.
 */
package app.prirotix.adapter;

import android.view.View;

public final class ObjectClickListener implements View.OnClickListener {
    public final ListAdapter.ItemClickHandler handler;
    public final Object imageResource;

    public ObjectClickListener(ListAdapter.ItemClickHandler itemClickHandler, Object obj) {
        this.handler = itemClickHandler;
        this.imageResource = obj;
    }

    @Override
    public final void onClick(View view) {
        SelectionCallbackHolder selectionCallbackHolder = (SelectionCallbackHolder) handler;
        selectionCallbackHolder.adapter.notifyItemClicked(imageResource, selectionCallbackHolder.position);
    }
}
