package app.prirotix.adapter;

import android.view.View;

import eu.veltero.core.ecu.parameters.Dtc;

import app.ecu.listeners.DtcAdapterHolder;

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
        handler.fragment.dtcListener.onDtcSelected(dtc);
    }
}
