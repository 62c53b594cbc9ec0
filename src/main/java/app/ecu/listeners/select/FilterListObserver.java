/*
 * Puts each new filter list into the grid adapter and toggles the empty-state text. The text is
 * hidden for a non-empty list, and otherwise shown with a manufacturers-specific or a generic
 * message.
 */
package app.ecu.listeners.select;

import android.view.View;

import androidx.lifecycle.Observer;

import app.core.TextResources;
import app.prirotix.adapter.FilterGridAdapter;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.ui.ecu.fragments.eculist.EcuFilterFragment;

import java.util.List;

public final class FilterListObserver implements Observer {
    public final EcuFilterFragment fragment;

    public FilterListObserver(EcuFilterFragment ecuFilterFragment) {
        this.fragment = ecuFilterFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        List list = (List) obj;
        if (list.size() > 0) {
            fragment.emptyTextView.setVisibility(View.GONE);
        } else {
            fragment.emptyTextView.setVisibility(View.VISIBLE);
            // Only the Manufacturers filter type has its own message; every other type falls back
            // to ecu_noItems.
            if (fragment.filterType == EcuFilterFragment.FilterType.Manufacturers) {
                fragment.emptyTextView.setText(TextResources.getString(LocalizedString.ecu_noManufacturers));
            } else {
                fragment.emptyTextView.setText(TextResources.getString(LocalizedString.ecu_noItems));
            }
        }
        FilterGridAdapter adapter = fragment.adapter;
        // The adapter takes the emitted list object itself, and notifyDataSetChanged redraws all
        // rows. A null list would already have thrown at size().
        adapter.items = list;
        adapter.notifyDataSetChanged();
    }
}
