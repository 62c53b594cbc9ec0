/*
 * Pairs an adapter with a row position, so the click listeners can call that adapter's
 * notifyItemClicked with the right index.
 */
package app.prirotix.adapter;

public final class SelectionCallbackHolder implements ListAdapter.ItemClickHandler {
    public final ListAdapter adapter;
    public final int position;

    public SelectionCallbackHolder(ListAdapter listAdapter, int i) {
        this.adapter = listAdapter;
        this.position = i;
    }
}
