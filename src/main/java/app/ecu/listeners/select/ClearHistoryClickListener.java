/*
 * Clears the cars history on click. The manager's in-memory list is emptied, the empty list is
 * persisted through Settings with the manager's context, and the fragment then refreshes its empty
 * state.
 */
package app.ecu.listeners.select;

import android.view.View;

import app.lanvira.CarsHistoryManager;
import eu.veltero.core.Settings;
import eu.veltero.ui.ecu.fragments.eculist.CarsHistoryFragment;

/**
 * Empties the saved cars history and stores the empty list with the manager's context.
 */
public final class ClearHistoryClickListener implements View.OnClickListener {
    public final CarsHistoryFragment fragment;

    public ClearHistoryClickListener(CarsHistoryFragment carsHistoryFragment) {
        this.fragment = carsHistoryFragment;
    }

    @Override
    public final void onClick(View view) {
        CarsHistoryManager manager = CarsHistoryManager.instance;
        // The manager singleton must be set up before this click; if it is not, the click throws
        // instead of doing nothing.
        if (manager == null) {
            throw new RuntimeException("CarsHistoryManager was not initialized!");
        }
        manager.lanviRa.clear();
        // Saving runs after clearing so the stored history matches the emptied list.
        Settings.getInstance().setCarsHistory(manager.context, manager.lanviRa);
        fragment.refreshEmptyState();
    }
}
