/*
 * Shows items as a single-choice list of radio buttons laid out in a grid of columnCount columns.
 * Each bind sets the label from toString and sets the checked state. The row and its button share
 * one RadioClickListener, so tapping either one runs the same selection callback.
 */
package app.prirotix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eu.veltero.maxielm.R;

public class RadioListAdapter<T> extends SingleSelectAdapter {
    /**
     * Read only when the adapter is attached, so it must be set before the adapter is given to the
     * RecyclerView.
     */
    public int columnCount = 1;

    public class RadioViewHolder extends SingleSelectAdapter.SelectableHolder<T> {
        public RadioButton radioButton;

        public RadioViewHolder(View view) {
            super(view);
            this.radioButton = (RadioButton) view.findViewById(R.id.radioButton);
        }

        @Override
        public void bind(T t, boolean checked, SingleSelectAdapter.SelectionCallback callback) {
            this.radioButton.setText(t.toString());
            this.radioButton.setChecked(checked);
            RadioClickListener radioClickListener = new RadioClickListener(callback);
            this.radioButton.setOnClickListener(radioClickListener);
            this.itemView.setOnClickListener(radioClickListener);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        // The grid manager set last is the one in effect; with the default columnCount of 1, items
        // are laid out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), this.columnCount));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RadioViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_radio_text, viewGroup, false));
    }
}
