package app.ecu.listeners.select;

import android.os.Bundle;
import android.view.View;

import app.ecu.simulation.ScanCarDialog;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.ui.ecu.fragments.eculist.EcuListFragment;

import java.util.List;

/**
 * Opens a ScanCarDialog with the fragment's scanned ECUs and the log option.
 */
public final class EcuReportClickListener implements View.OnClickListener {
    public final EcuListFragment fragment;

    public EcuReportClickListener(EcuListFragment ecuListFragment) {
        this.fragment = ecuListFragment;
    }

    @Override
    public final void onClick(View view) {
        EcuListFragment fragment = this.fragment;
        i.l.b.r fragmentManager = fragment.Y();
        List<EcuInfo> ecus = fragment.ecus;
        // The checkbox is read at click time, so later toggles do not reach a dialog that is
        // already open.
        boolean checked = fragment.logCheckBox.isChecked();
        ScanCarDialog dialog = new ScanCarDialog();
        Bundle bundle = new Bundle();
        j.g.c.l_2 builder = new j.g.c.l_2();
        builder.i = true;
        // The ECUs go in as one serialized string under arg_ecus and the flag under arg_log. The
        // dialog must read these same keys.
        bundle.putString("arg_ecus", builder.a().g(ecus.toArray(new EcuInfo[0])));
        bundle.putBoolean("arg_log", checked);
        dialog.k1(bundle);
        dialog.w1(fragmentManager, null);
    }
}
