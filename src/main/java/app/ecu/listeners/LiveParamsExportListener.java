package app.ecu.listeners;

import android.view.View;

import app.account.CoroutineUtils;
import app.cockpit.model2.SavedParameter;
import eu.veltero.ui.ecu.fragments.LiveParametersFragment;

import java.util.List;

/**
 * Exports the fragment's parameters.
 */
public final class LiveParamsExportListener implements View.OnClickListener {
    public final LiveParametersFragment fragment;

    public LiveParamsExportListener(LiveParametersFragment liveParametersFragment) {
        this.fragment = liveParametersFragment;
    }

    @Override
    public final void onClick(View view) {
        LiveParametersFragment fragment = this.fragment;
        // Gated by isAllowed with 8. When the check fails, the click does nothing.
        if (fragment.isAllowed(8)) {
            LiveParametersFragment.Listener listener = fragment.listener;
            List list = fragment.viewModel.getParameters();
            // Only parameters of SavedParameter.defaultType pass the filter, so other types are
            // left out of the export.
            SavedParameter.Type type = SavedParameter.defaultType;
            listener.export(CoroutineUtils.filter(list, new ParameterTypeFilter(type)));
        }
    }
}
