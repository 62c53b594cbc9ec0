package app.ecu.simulation;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.TextResources;
import app.prirotix.adapter.DtcListAdapter;

import eu.veltero.core.ecu.parameters.Dtc;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

import java.util.Arrays;
import java.util.List;

/**
 * Full-screen list of DTCs passed in through the arguments.
 */
public class DtcListDialog extends i.l.b.c {
    public List<Dtc> dtcs;

    @Override
    public void C0(Bundle bundle) {
        super.C0(bundle);
        v1(2, R.style.FullScreenDialogTheme);
        Bundle bundle2 = this.i_3;
        if (bundle2 == null) {
            // Arguments are required; without arg_dtcs there is nothing to show.
            throw new RuntimeException("Fragment created without arguments");
        }
        // Arrays.asList gives a fixed-size list backed by the parsed array.
        this.dtcs = Arrays.asList((Dtc[]) new j.g.c.k_2().b(bundle2.getString("arg_dtcs"), Dtc[].class));
    }

    @Override
    public View F0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Dialog dialog = this.j0;
        if (dialog != null) {
            dialog.getWindow().requestFeature(1);
        }
        View inflate = layoutInflater.inflate(R.layout.dialog_dtc_list, viewGroup, false);
        inflate.findViewById(R.id.titleImageView).setVisibility(8);
        ((TextView) inflate.findViewById(R.id.barTitleTextView)).setText(TextResources.getString(LocalizedString.title_dtcCodes));
        inflate.findViewById(R.id.okButton).setOnClickListener(new DismissDialogClickListener(this));
        return inflate;
    }

    @Override
    public void U0() {
        super.U0();
        Dialog dialog = this.j0;
        if (dialog != null) {
            // -1 is MATCH_PARENT, so the window fills the screen in both directions.
            dialog.getWindow().setLayout(-1, -1);
            this.j0.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    @Override
    public void W0(View view, Bundle bundle) {
        // Shows the list parsed from arg_dtcs in C0.
        DtcListAdapter dtcListAdapter = new DtcListAdapter();
        dtcListAdapter.setItems(this.dtcs);
        ((RecyclerView) view.findViewById(R.id.dtcListView)).setAdapter(dtcListAdapter);
    }
}
