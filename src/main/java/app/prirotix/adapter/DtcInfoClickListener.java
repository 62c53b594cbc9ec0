package app.prirotix.adapter;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;

import eu.veltero.core.ecu.parameters.Dtc;
import eu.veltero.core.localization.LocalizedString;

import app.ecu.listeners.DtcListenerHolder;
import app.ui.featureinfo.FeatureInfoDialog;

public final class DtcInfoClickListener implements View.OnClickListener {
    public final DtcListAdapter.DtcViewHolder holder;
    public final Dtc dtc;
    public DtcInfoClickListener(DtcListAdapter.DtcViewHolder holder, Dtc dtc) {
        this.holder = holder;
        this.dtc = dtc;
    }
    @Override
    public final void onClick(View v) {
        DtcListenerHolder adapter = (DtcListenerHolder) holder.adapter.freezeListener;
        FragmentManager fragmentManager = adapter.fragment.getChildFragmentManager();
        DialogFragment newFragment = FeatureInfoDialog.newInstance(LocalizedString.dtc_description, dtc.getExplanationID());
        if (fragmentManager.findFragmentByTag("html_info_dialog") == null) {
            newFragment.show(fragmentManager, "html_info_dialog");
        }
    }
}
