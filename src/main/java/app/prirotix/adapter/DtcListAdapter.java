/*
 * Lists diagnostic trouble codes, one row each with code, type and description plus two optional
 * buttons. Binding shows the freeze-data button only when the code carries freeze data. It shows
 * the description button only when the explanation id is nonzero. Each button gets a listener that
 * captures the row's holder and code. The holder exposes its outer adapter so those listeners can
 * reach it.
 */
package app.prirotix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.TextResources;
import eu.veltero.core.ecu.parameters.Dtc;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

public class DtcListAdapter extends ListAdapter {
    public DtcClickListener clickListener = null;
    public DtcSelectionListener freezeListener = null;

    public interface DtcClickListener {
    }

    public interface DtcSelectionListener {
    }

    public class DtcViewHolder extends ListAdapter<Dtc>.BaseHolder<Dtc> {
        // outer adapter, read by the click listeners
        public final DtcListAdapter adapter = DtcListAdapter.this;
        public Button descriptionButton;
        public TextView descriptionView;
        public TextView typeView;
        public TextView codeView;
        public Button freezeDataButton;

        public DtcViewHolder(View view) {
            super(view);
            this.codeView = (TextView) view.findViewById(R.id.dtcCode);
            this.typeView = (TextView) view.findViewById(R.id.dtcType);
            this.descriptionView = (TextView) view.findViewById(R.id.dtcDescription);
            this.freezeDataButton = (Button) view.findViewById(R.id.dtcFreezeDataButton);
            this.descriptionButton = (Button) view.findViewById(R.id.descriptionButton);
            // Button labels are set once per holder, because they do not depend on the code that
            // is bound.
            this.freezeDataButton.setText(TextResources.getString(LocalizedString.dtc_frozenFrames));
            this.descriptionButton.setText(TextResources.getString(LocalizedString.dtc_description));
        }

        @Override
        public void bind(Dtc dtc, ListAdapter.ItemClickHandler itemClickHandler) {
            this.codeView.setText(dtc.getCode());
            this.typeView.setText(dtc.getType());
            this.descriptionView.setText(dtc.getDescription());
            // Zero frames hides the button; otherwise a fresh listener is bound to this code, so a
            // recycled row never opens another code's frames.
            if (dtc.getFreezeData().length <= 0) {
                this.freezeDataButton.setVisibility(View.GONE);
            } else {
                this.freezeDataButton.setVisibility(View.VISIBLE);
                this.freezeDataButton.setOnClickListener(new app.prirotix.adapter.DtcClickListener(this, dtc));
            }
            // An explanation id of 0 is treated as having no description, so the button is hidden
            // and its listener cleared before the early return.
            if (dtc.getExplanationID() == 0) {
                this.descriptionButton.setVisibility(View.GONE);
                this.descriptionButton.setOnClickListener(null);
                return;
            }
            this.descriptionButton.setVisibility(View.VISIBLE);
            this.descriptionButton.setOnClickListener(new DtcInfoClickListener(this, dtc));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Passing false tells RecyclerView that adapter changes may alter its own size, since rows
        // hide or show their buttons.
        recyclerView.setHasFixedSize(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DtcViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dtc, viewGroup, false));
    }
}
