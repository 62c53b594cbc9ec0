/*
 * Keeps the ECU list fragment as the scanned-ECU adapter's listener and adds no methods of its
 * own.
 */
package app.ecu.listeners.select;

import app.prirotix.adapter.ScannedEcuAdapter;

import eu.veltero.ui.ecu.fragments.eculist.EcuListFragment;

public final class EcuListAdapterListener implements ScannedEcuAdapter.ScannedEcuListener {
    public final EcuListFragment fragment;

    public EcuListAdapterListener(EcuListFragment ecuListFragment) {
        this.fragment = ecuListFragment;
    }
}
