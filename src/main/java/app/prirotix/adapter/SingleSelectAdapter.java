package app.prirotix.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SingleSelectAdapter<T extends Object> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<T> items = new ArrayList<>();

    public int selectedPosition = RecyclerView.NO_POSITION;

    public boolean multiSelect = false;

    public ItemSelectedListener<T> listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SelectableHolder<T>)holder).bind(items.get(position), selectedPosition == position, new ItemSelectRunnable(this, position));
    }

    public void setSelectedPosition(int position) {
        if (this.selectedPosition == position) return;
        if (position >= items.size()) {
            throw new IndexOutOfBoundsException("Position out of bounds");
        }

        int oldPosition = selectedPosition;
        this.selectedPosition = position;

        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition);
        }
        if (position >= 0) {
            notifyItemChanged(selectedPosition);
        }
    }



    public abstract static class SelectableHolder<T extends Object> extends RecyclerView.ViewHolder {

        public SelectableHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(T item, boolean selected, SelectionCallback listener);
    }

    public interface ItemSelectedListener<T> {
        void onSelected(T item, int position);
    }

    public interface SelectionCallback {

    }
}
