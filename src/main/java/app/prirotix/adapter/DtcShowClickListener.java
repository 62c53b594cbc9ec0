/*
 * Opens a dialog listing one scanned ECU's fault codes when its show button is tapped. The click
 * reads the adapter's listener through the holder and does nothing when none is set. Otherwise it
 * serializes the summary's faults to a JSON array with Gson, passes that as the arg_dtcs argument,
 * and shows the dialog in the child fragment manager of the listener's fragment.
 */
package app.prirotix.adapter;

import androidx.fragment.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import app.ecu.param.EcuSummary;
import com.google.gson.Gson;
import app.ecu.simulation.DtcListDialog;
import app.ecu.listeners.select.EcuListAdapterListener;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.parameters.Dtc;

import java.util.List;

public final class DtcShowClickListener implements View.OnClickListener {
    public final ScannedEcuAdapter.ScannedEcuViewHolder holder;
    public final EcuInfo info;
    public final EcuSummary summary;

    public DtcShowClickListener(ScannedEcuAdapter.ScannedEcuViewHolder scannedEcuViewHolder, EcuInfo ecuInfo, EcuSummary ecuSummary) {
        this.holder = scannedEcuViewHolder;
        this.info = ecuInfo;
        this.summary = ecuSummary;
    }

    @Override
    public final void onClick(View view) {
        ScannedEcuAdapter.ScannedEcuListener scannedEcuListener = holder.adapter.listener;
        if (scannedEcuListener != null) {
            List<Dtc> faults = summary.faults;
            // The listener must be an EcuListAdapterListener; the child manager of its fragment
            // hosts the dialog.
            FragmentManager parentFragmentManager = ((EcuListAdapterListener) scannedEcuListener).fragment.getChildFragmentManager();
            DtcListDialog dtcListDialog = new DtcListDialog();
            Bundle bundle = new Bundle();
            // Converting to an array makes Gson write a plain JSON array; an empty fault list
            // gives [].
            bundle.putString("arg_dtcs", new Gson().toJson(faults.toArray(new Dtc[0])));
            dtcListDialog.setArguments(bundle);
            dtcListDialog.show(parentFragmentManager, null);
        }
    }
}
