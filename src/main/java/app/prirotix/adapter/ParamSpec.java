package app.prirotix.adapter;

public final class ParamSpec implements SelectableListAdapter.SelectionListener {
    public final SelectableListAdapter adapter;
    public final int position;
    public final boolean selected;
    public ParamSpec(SelectableListAdapter adapter, int position, boolean selected) {
        this.adapter = adapter;
        this.position = position;
        this.selected = selected;
    }
}
