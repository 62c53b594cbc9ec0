package app.ecu.listeners.select;

import android.view.View;

import app.account.CoroutineUtils;
import eu.veltero.ui.ecu.fragments.eculist.EcuListFragment;

/**
 * On click, opens the client panel (CoroutineUtils.getClientPanelUrl) in the browser. The view is not
 * read.
 */
public final class EcuListClickListener implements View.OnClickListener {
    public final EcuListFragment fragment;

    public EcuListClickListener(EcuListFragment ecuListFragment) {
        this.fragment = ecuListFragment;
    }

    @Override
    public final void onClick(View view) {
        CoroutineUtils.openUrl(fragment.requireContext(), CoroutineUtils.getClientPanelUrl());
    }
}
