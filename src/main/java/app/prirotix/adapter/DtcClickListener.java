package app.prirotix.adapter;

import android.view.View;

import eu.veltero.core.ecu.parameters.Dtc;

import app.ecu.listeners.DtcAdapterHolder;

/**
 * Click listener of a DTC row's frozen-frames button: reports the DTC to the fragment's listener,
 * which opens its frozen frames.
 */
public final class DtcClickListener implements View.OnClickListener {
    public final DtcListAdapter.DtcViewHolder holder;
    public final Dtc dtc;
    public DtcClickListener(DtcListAdapter.DtcViewHolder holder, Dtc dtc) {
        this.holder = holder;
        this.dtc = dtc;
    }
    @Override
    public final void onClick(View v) {
        DtcAdapterHolder handler = (DtcAdapterHolder) holder.adapter.clickListener;
        handler.fragment.listener.onDtcSelected(dtc);
    }
}
