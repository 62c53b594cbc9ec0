/*
 * Shows any item type as one line of text in a layout chosen by the caller. The text comes from a
 * replaceable formatter that defaults to toString. Row taps go through ObjectClickListener to the
 * adapter's click handling.
 */
package app.prirotix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.veltero.maxielm.R;

public class GenericListAdapter<T> extends ListAdapter {
    public ItemToStringFormatter<T> formatter = Object::toString;
    /**
     * The layout passed in must contain a TextView with id textView; otherwise the holder's field
     * is null and bind fails.
     */
    public int layoutId;

    public interface ItemToStringFormatter<T> {
        String format(T t);
    }

    public class GenericViewHolder extends ListAdapter<T>.BaseHolder<T> {
        public TextView textView;

        public GenericViewHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(R.id.textView);
        }

        @Override
        public void bind(T t, ListAdapter.ItemClickHandler<T> itemClickHandler) {
            // The formatter is read at bind time, so replacing it only affects rows bound
            // afterwards; the default formatter throws on a null item.
            this.textView.setText(GenericListAdapter.this.formatter.format(t));
            this.itemView.setOnClickListener(new ObjectClickListener(itemClickHandler, t));
        }
    }

    public GenericListAdapter(int i) {
        this.layoutId = i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new GenericViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutId, viewGroup, false));
    }
}
