/*
 * Full-screen dialog that lists diagnostic trouble codes passed in as JSON. onCreate parses the
 * arg_dtcs argument into dtcs, and onCreateView builds the bar and the OK button that closes the
 * dialog. onStart stretches the window with a transparent background. onViewCreated then hands
 * dtcs to a DtcListAdapter on the RecyclerView, so the list must be parsed before the view exists.
 */
package app.ecu.simulation;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.DialogFragment;
import com.google.gson.Gson;

import app.core.TextResources;
import app.prirotix.adapter.DtcListAdapter;

import eu.veltero.core.ecu.parameters.Dtc;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

import java.util.Arrays;
import java.util.List;

public class DtcListDialog extends DialogFragment {
    /**
     * Fixed-size list from Arrays.asList; adding or removing items throws, but items can be
     * replaced.
     */
    public List<Dtc> dtcs;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The style must be set in onCreate, before the dialog is built, to take effect.
        setStyle(2, R.style.FullScreenDialogTheme);
        Bundle bundle2 = getArguments();
        if (bundle2 == null) {
            throw new RuntimeException("Fragment created without arguments");
        }
        // arg_dtcs must hold a JSON array of Dtc; Gson maps each element to one Dtc in order.
        this.dtcs = Arrays.asList((Dtc[]) new Gson().fromJson(bundle2.getString("arg_dtcs"), Dtc[].class));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().requestFeature(1);
        }
        View inflate = layoutInflater.inflate(R.layout.dialog_dtc_list, viewGroup, false);
        // The title image is hidden, so the bar shows only the title text.
        inflate.findViewById(R.id.titleImageView).setVisibility(View.GONE);
        ((TextView) inflate.findViewById(R.id.barTitleTextView)).setText(TextResources.getString(LocalizedString.title_dtcCodes));
        inflate.findViewById(R.id.okButton).setOnClickListener(new DismissDialogClickListener(this));
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Sized in onStart, after the dialog window exists and the full-screen style has been
            // applied.
            dialog.getWindow().setLayout(-1, -1);
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Shows the list parsed from arg_dtcs in onCreate.
        DtcListAdapter dtcListAdapter = new DtcListAdapter();
        dtcListAdapter.setItems(this.dtcs);
        ((RecyclerView) view.findViewById(R.id.dtcListView)).setAdapter(dtcListAdapter);
    }
}
