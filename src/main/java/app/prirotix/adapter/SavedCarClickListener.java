package app.prirotix.adapter;

import android.view.View;

import eu.veltero.core.savedecus.SavedCar;

public final class SavedCarClickListener implements View.OnClickListener {
    public final ListAdapter.ItemClickHandler handler;
    public final SavedCar savedCar;
    public SavedCarClickListener(ListAdapter.ItemClickHandler handler, SavedCar savedCar) {
        this.handler = handler;
        this.savedCar = savedCar;
    }

    @Override
    public final void onClick(View v) {
        SelectionCallbackHolder adapter = (SelectionCallbackHolder) handler;
        adapter.adapter.notifyItemClicked(savedCar, adapter.position);
    }
}
