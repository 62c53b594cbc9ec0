/*
 * Hands a clicked filter entry, a FlaggedText, to the filter view model together with the
 * fragment's listener, so the view model decides what the selection does; the position is unused.
 */
package app.ecu.listeners.select;

import app.prirotix.adapter.ListAdapter;
import app.ecu.param.FlaggedText;
import eu.veltero.ui.ecu.fragments.eculist.EcuFilterFragment;

public final class FilterItemListener implements ListAdapter.ItemListener {
    public final EcuFilterFragment fragment;

    public FilterItemListener(EcuFilterFragment ecuFilterFragment) {
        this.fragment = ecuFilterFragment;
    }

    @Override
    public final void onItemClick(Object obj, int position) {
        FlaggedText item = (FlaggedText) obj;
        fragment.viewModel.onItemSelected(fragment.listener, item);
    }
}
