/*
 * Shows one row per numeric chart parameter with its description, formatted value, units and a
 * colour swatch, and lets a tap toggle whether that parameter's series is drawn. A row click goes
 * through RowClickListener to notifyItemClicked. That method first forwards the item to the base
 * itemListener, then flips the item's visible flag and rebinds that single row. It then copies the
 * flag into the series at the same index in the fragment's chart data and refreshes the chart. The
 * list order must therefore match the order of chartData.series.
 */
package app.prirotix.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ecu.param.NumericParameterItem;
import app.core.units.FormattedValue;
import app.ui.chart.ChartDialogCallback;
import eu.veltero.maxielm.R;
import eu.veltero.ui.ecu.chart.LiveParametersChartFragment;

public class ChartParameterAdapter extends ListAdapter {
    /**
     * Must hold a ChartDialogCallback, because notifyItemClicked casts it to reach the chart
     * fragment; when it is null, the row still toggles but the chart is left untouched.
     */
    public ChartParameterSelectionListener selectionListener;

    public interface ChartParameterSelectionListener {
    }

    public class ChartParameterViewHolder extends ListAdapter<NumericParameterItem>.BaseHolder<NumericParameterItem> {
        public View colorIndicator;
        public TextView descriptionView;
        public TextView unitsView;
        public TextView valueView;

        public ChartParameterViewHolder(View view) {
            super(view);
            this.colorIndicator = view.findViewById(R.id.colorIndicator);
            this.descriptionView = (TextView) view.findViewById(R.id.descriptionTextView);
            this.valueView = (TextView) view.findViewById(R.id.valueTextView);
            this.unitsView = (TextView) view.findViewById(R.id.unitsTextView);
        }

        @Override
        public void bind(NumericParameterItem numericParameterItem, ListAdapter.ItemClickHandler itemClickHandler) {
            Resources resources = this.itemView.getContext().getResources();
            this.descriptionView.setText(numericParameterItem.description);
            FormattedValue formatValue = numericParameterItem.formatValue();
            this.valueView.setText(formatValue.text);
            this.unitsView.setText(formatValue.units);
            // A visible parameter uses the primary text colour and its own scale int as the swatch
            // colour; a hidden one greys out all three texts and the swatch.
            if (numericParameterItem.visible) {
                this.descriptionView.setTextColor(resources.getColor(R.color.textPrimary));
                this.unitsView.setTextColor(resources.getColor(R.color.textPrimary));
                this.valueView.setTextColor(resources.getColor(R.color.textPrimary));
                this.colorIndicator.setBackgroundColor(numericParameterItem.scale);
            } else {
                this.descriptionView.setTextColor(resources.getColor(R.color.grey));
                this.unitsView.setTextColor(resources.getColor(R.color.grey));
                this.valueView.setTextColor(resources.getColor(R.color.grey));
                this.colorIndicator.setBackgroundColor(resources.getColor(R.color.grey));
            }
            if (isEvenPosition()) {
                this.itemView.setBackgroundResource(R.drawable.bg_chart_parameter_light);
            } else {
                this.itemView.setBackgroundResource(R.drawable.bg_chart_parameter_dark);
            }
            // The listener captures this item and handler, so it is replaced on every rebind and a
            // recycled row always acts on the item it now shows.
            this.itemView.setOnClickListener(new RowClickListener(itemClickHandler, numericParameterItem));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // With no item animator, rebinding a single row after each toggle is redrawn at once
        // instead of running a change animation.
        recyclerView.setItemAnimator(null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ChartParameterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chart_parameter, viewGroup, false));
    }

    @Override
    public void notifyItemClicked(Object o, int i) {
        NumericParameterItem numericParameterItem = (NumericParameterItem) o;
        ListAdapter.ItemListener<NumericParameterItem> itemListener = this.itemListener;
        if (itemListener != null) {
            itemListener.onItemClick(numericParameterItem, i);
        }
        // Flipped after itemListener runs, so that listener sees the state from before the click.
        numericParameterItem.visible = !numericParameterItem.visible;
        // Rebinds only row i; for example, clicking a visible item at row 2 turns that row grey
        // and then hides series 2.
        notifyItemRangeChanged(i, 1, null);
        if (selectionListener != null) {
            boolean visible = numericParameterItem.visible;
            LiveParametersChartFragment liveParametersChartFragment = ((ChartDialogCallback) selectionListener).fragment;
            // Index i goes straight into series, so row positions and series indices must line up
            // one to one.
            liveParametersChartFragment.chartData.series.get(i).visible = visible;
            liveParametersChartFragment.chart.refreshData();
        }
    }
}
