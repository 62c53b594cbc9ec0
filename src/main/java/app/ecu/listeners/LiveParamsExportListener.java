package app.ecu.listeners;

import android.view.View;

import app.account.CoroutineUtils;
import app.cockpit.model2.SavedParameter;
import app.ecu.param.ParameterItem;
import eu.veltero.ui.ecu.fragments.LiveParametersFragment;

import java.util.List;

/**
 * Cockpit button: hands the selected parameters, as SavedParameters, to the listener, which opens
 * them in a cockpit.
 */
public final class LiveParamsExportListener implements View.OnClickListener {
    public final LiveParametersFragment fragment;

    public LiveParamsExportListener(LiveParametersFragment liveParametersFragment) {
        this.fragment = liveParametersFragment;
    }

    @Override
    public final void onClick(View view) {
        // Gated by isSelectionValid with 8. When the check fails, the click does nothing.
        if (fragment.isSelectionValid(8)) {
            LiveParametersFragment.LiveParametersListener listener = fragment.listener;
            List<ParameterItem> list = fragment.parametersAdapter.getSelectedItems();
            // Each selected item becomes a SavedParameter with its id and type.
            listener.onCockpitRequested(CoroutineUtils.map(list, new ParameterRequestMapper(SavedParameter.Companion)));
        }
    }
}
