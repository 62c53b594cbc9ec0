package app.prirotix.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<T> items = new ArrayList<>();

    public ItemListener<T> itemListener;

    public interface ItemListener<T> {
        void onItemClick(T item, int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseHolder<T>) holder).position = position;
        ((BaseHolder<T>) holder).bind(items.get(position), new SelectionCallbackHolder(this, position));
    }

    public void notifyItemClicked(T item, int position) {
        if (itemListener != null) {
            itemListener.onItemClick(item, position);
        }
    }

    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {

        public int position;

        public BaseHolder(View itemView) {
            super(itemView);
        }

        public boolean isEvenPosition() {
            return position % 2 == 0;
        }

        public abstract void bind(T item, ItemClickHandler<T> handler);
    }

    public interface ItemClickHandler<T extends Object> {

    }
}
