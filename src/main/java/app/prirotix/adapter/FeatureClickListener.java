package app.prirotix.adapter;

import android.view.View;

import eu.veltero.core.ecu.features.Feature;

/**
 * Forwards a tap on a feature row to the adapter held by the handler, with the feature and the
 * handler's stored position. The handler must be a SelectionCallbackHolder, since it is cast
 * before use.
 */
public final class FeatureClickListener implements View.OnClickListener {
    public final ListAdapter.ItemClickHandler handler;
    public final Feature imageResource;

    public FeatureClickListener(ListAdapter.ItemClickHandler itemClickHandler, Feature feature) {
        this.handler = itemClickHandler;
        this.imageResource = feature;
    }

    @Override
    public final void onClick(View view) {
        SelectionCallbackHolder selectionCallbackHolder = (SelectionCallbackHolder) handler;
        selectionCallbackHolder.adapter.notifyItemClicked(imageResource, selectionCallbackHolder.position);
    }
}
