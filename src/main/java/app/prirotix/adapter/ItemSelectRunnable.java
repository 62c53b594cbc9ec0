/*
 * Selects one position in a SingleSelectAdapter and tells its listener about it. The position is
 * stored first. The listener then receives the item at the adapter's selected position, or null
 * and -1 when the position is negative.
 */
package app.prirotix.adapter;

public final class ItemSelectRunnable implements SingleSelectAdapter.SelectionCallback {
    public final SingleSelectAdapter adapter;
    public final int position;

    public ItemSelectRunnable(SingleSelectAdapter singleSelectAdapter, int i) {
        this.adapter = singleSelectAdapter;
        this.position = i;
    }

    public final void select() {
        adapter.setSelectedPosition(position);
        SingleSelectAdapter.ItemSelectedListener listener = adapter.listener;
        // the flag keeps the listener from being notified again while it runs
        if (listener != null && !adapter.multiSelect) {
            adapter.multiSelect = true;
            // A negative position, such as -1, clears the choice and reports no item.
            if (position >= 0) {
                listener.onSelected(adapter.items.get(adapter.selectedPosition), adapter.selectedPosition);
            } else {
                listener.onSelected(null, -1);
            }
            adapter.multiSelect = false;
        }
    }
}
