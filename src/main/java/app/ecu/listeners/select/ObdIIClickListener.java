package app.ecu.listeners.select;

import android.view.View;

import app.account.CoroutineUtils;
import eu.veltero.ui.ecu.fragments.eculist.ObdIIListFragment;

/**
 * On click, opens the client panel (CoroutineUtils.getClientPanelUrl) in the browser. The clicked
 * view is not read.
 */
public final class ObdIIClickListener implements View.OnClickListener {
    public final ObdIIListFragment fragment;

    public ObdIIClickListener(ObdIIListFragment obdIIListFragment) {
        this.fragment = obdIIListFragment;
    }

    @Override
    public final void onClick(View view) {
        CoroutineUtils.openUrl(fragment.requireContext(), CoroutineUtils.getClientPanelUrl());
    }
}
