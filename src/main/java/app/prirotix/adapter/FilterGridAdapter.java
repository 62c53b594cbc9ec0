/*
 * Shows filter entries as a grid of buttons. When attached to a RecyclerView, it installs its own
 * GridLayoutManager with spanCount columns. Each item view inflated from item_ecu_filter is used
 * directly as a CustomButton whose text and enabled look follow the FlaggedText item. Clicks go
 * through ParameterClickListener to the handler passed to bind.
 */
package app.prirotix.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ecu.param.FlaggedText;

import eu.veltero.customviews.button.CustomButton;
import eu.veltero.maxielm.R;

public class FilterGridAdapter extends ListAdapter {
    /**
     * Read only in onAttachedToRecyclerView, so it must be set before the adapter is attached to
     * take effect.
     */
    public int spanCount = 2;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
        if (spanCount == 1) {
            // A single column gets 24dp side padding converted to pixels, e.g. 48px on a display
            // with density 2, while keeping the existing top and bottom padding.
            int sidePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, recyclerView.getResources().getDisplayMetrics());
            recyclerView.setPadding(sidePadding, recyclerView.getPaddingTop(), sidePadding, recyclerView.getPaddingBottom());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ecu_filter, parent, false);
        return new FilterViewHolder(view);
    }

    public class FilterViewHolder extends ListAdapter<FlaggedText>.BaseHolder<FlaggedText> {
        public CustomButton button;

        public FilterViewHolder(View itemView) {
            super(itemView);
            // The layout root must itself be a CustomButton, or this cast throws
            // ClassCastException.
            button = (CustomButton) itemView;
        }

        @Override
        public void bind(FlaggedText item, ItemClickHandler clickHandler) {
            button.setText(item.text);
            button.setDemoEnabled(item.selected);
            itemView.setOnClickListener(new ParameterClickListener(clickHandler, item));
        }
    }
}
