/*
 * Opens the scan-car dialog for the ECUs listed in the fragment. The ECUs are passed as a JSON
 * array under arg_ecus, with the logger toggle's state under arg_log.
 */
package app.ecu.listeners.select;

import androidx.fragment.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import app.ecu.simulation.ScanCarDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.ui.ecu.fragments.eculist.EcuListFragment;

import java.util.List;

public final class EcuReportClickListener implements View.OnClickListener {
    public final EcuListFragment fragment;

    public EcuReportClickListener(EcuListFragment ecuListFragment) {
        this.fragment = ecuListFragment;
    }

    @Override
    public final void onClick(View view) {
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        List<EcuInfo> ecus = fragment.ecuInfos;
        boolean checked = fragment.loggerToggle.isChecked();
        ScanCarDialog dialog = new ScanCarDialog();
        Bundle bundle = new Bundle();
        // serializeNulls writes null fields as explicit nulls instead of dropping them from the
        // JSON.
        Gson gson = new GsonBuilder().serializeNulls().create();
        // The list is copied to an EcuInfo array before serializing; an empty list gives "[]".
        bundle.putString("arg_ecus", gson.toJson(ecus.toArray(new EcuInfo[0])));
        bundle.putBoolean("arg_log", checked);
        dialog.setArguments(bundle);
        // The dialog is shown through the child fragment manager, with no tag.
        dialog.show(fragmentManager, null);
    }
}
