package app.connection.dialog;

/**
 * Mirrors a connection index into the adapter's selection; null values are skipped.
 */
public final class ProgressIndexObserver implements i.p.v {
    public final ConnectionTypeAdapter adapter;

    public ProgressIndexObserver(ConnectionTypeAdapter connectionTypeAdapter) {
        this.adapter = connectionTypeAdapter;
    }

    @Override // i.p.v
    public final void a(Object obj) {
        Integer index = (Integer) obj;
        if (index != null) {
            adapter.setSelectedIndex(index);
        }
    }
}
