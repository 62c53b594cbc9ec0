/*
 * Moves the connection-type adapter's selection to each index the observed LiveData delivers; a
 * null value leaves the selection as it is.
 */
package app.connection.dialog;

public final class ProgressIndexObserver implements androidx.lifecycle.Observer {
    public final ConnectionTypeAdapter adapter;

    public ProgressIndexObserver(ConnectionTypeAdapter connectionTypeAdapter) {
        this.adapter = connectionTypeAdapter;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        Integer index = (Integer) obj;
        if (index != null) {
            adapter.setSelectedPosition(index);
        }
    }
}
