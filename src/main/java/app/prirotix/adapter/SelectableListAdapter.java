/*
 * Base adapter for multi-select lists: the items live in selectedPositions and the chosen indices
 * in selectedIndices. Each bind passes the item, whether its index is chosen, and a ParamSpec
 * built from this adapter, the position and that flag. PositionClickListener later uses that
 * ParamSpec to call toggleSelection, which flips the index and rebinds just that row.
 * getSelectedItems maps the chosen indices back to items.
 */
package app.prirotix.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public abstract class SelectableListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * All the items shown; its size is the item count, and the selection indices point into it.
     */
    public List<T> selectedPositions = new ArrayList();
    /**
     * Stores positions rather than items, so the selection only stays meaningful while
     * selectedPositions keeps its order.
     */
    public Set<Integer> selectedIndices = new HashSet();

    public abstract class SelectableViewHolder<T> extends RecyclerView.ViewHolder {
        public int position;

        public SelectableViewHolder(View view) {
            super(view);
        }

        public abstract void bind(T t, boolean z, SelectionListener selectionListener);
    }

    public interface SelectionListener {
    }

    @Override
    public int getItemCount() {
        return this.selectedPositions.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SelectableViewHolder selectableViewHolder = (SelectableViewHolder) viewHolder;
        T t = this.selectedPositions.get(i);
        boolean contains = this.selectedIndices.contains(Integer.valueOf(i));
        selectableViewHolder.position = i;
        selectableViewHolder.bind(t, contains, new ParamSpec(this, i, contains));
    }

    public List<T> getSelectedItems() {
        LinkedList linkedList = new LinkedList();
        // Items come out in HashSet iteration order, not list order; for example, indices {2, 0}
        // may yield their items in either order.
        Iterator<Integer> it = this.selectedIndices.iterator();
        while (it.hasNext()) {
            linkedList.add(this.selectedPositions.get(it.next().intValue()));
        }
        return linkedList;
    }

    public void toggleSelection(int i) {
        // Out-of-range positions throw, so no index that has no item is ever stored.
        if (i < 0 || i >= this.selectedPositions.size()) {
            throw new IndexOutOfBoundsException("Position out of bounds");
        }
        if (this.selectedIndices.contains(Integer.valueOf(i))) {
            this.selectedIndices.remove(Integer.valueOf(i));
        } else {
            this.selectedIndices.add(Integer.valueOf(i));
        }
        notifyItemRangeChanged(i, 1, null);
    }
}
