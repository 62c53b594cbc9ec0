/*
 * Passes a clicked list item straight to the selection fragment's onItemSelected; the position is
 * ignored, so the fragment works from the item object alone.
 */
package app.ecu.listeners.select;

import app.prirotix.adapter.ListAdapter;
import eu.veltero.ui.ecu.fragments.eculist.BasePriroTixFragment;

public final class BaseSelectItemListener implements ListAdapter.ItemListener {
    public final BasePriroTixFragment fragment;

    public BaseSelectItemListener(BasePriroTixFragment basePriroTixFragment) {
        this.fragment = basePriroTixFragment;
    }

    @Override
    public final void onItemClick(Object obj, int position) {
        fragment.onItemSelected(obj);
    }
}
