package app.prirotix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ecu.param.TextPair;

import eu.veltero.maxielm.R;

public class LibraryInfoAdapter extends ListAdapter<TextPair> {



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_info, parent, false);
        return new LibraryInfoHolder(view);
    }

    public class LibraryInfoHolder extends BaseHolder<TextPair> {
        public TextView titleView;
        public TextView contentView;

        public LibraryInfoHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.libraryTitle);
            contentView = itemView.findViewById(R.id.libraryContent);
        }

        @Override
        public void bind(TextPair item, ItemClickHandler handler) {
            titleView.setText(item.key);
            contentView.setText(item.value);
        }
    }
}
