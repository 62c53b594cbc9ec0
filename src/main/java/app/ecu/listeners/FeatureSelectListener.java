/*
 * Forwards a click on a feature list row to the list fragment's listener as the selected Feature;
 * the row position is not used.
 */
package app.ecu.listeners;

import app.prirotix.adapter.ListAdapter;
import eu.veltero.core.ecu.features.Feature;
import eu.veltero.ui.ecu.fragments.FeatureListFragment;

public final class FeatureSelectListener implements ListAdapter.ItemListener {
    public final FeatureListFragment fragment;

    public FeatureSelectListener(FeatureListFragment featureListFragment) {
        this.fragment = featureListFragment;
    }

    @Override
    public final void onItemClick(Object obj, int position) {
        // The cast requires the adapter's items to be Feature objects.
        Feature feature = (Feature) obj;
        fragment.listener.onFeatureSelected(feature);
    }
}
