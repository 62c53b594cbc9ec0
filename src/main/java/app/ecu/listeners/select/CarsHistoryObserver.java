package app.ecu.listeners.select;

import androidx.lifecycle.Observer;

import eu.veltero.ui.ecu.fragments.eculist.CarsHistoryFragment;

/**
 * Handles the finished flag of the cars history view model.
 */
public final class CarsHistoryObserver implements Observer {
    public final CarsHistoryFragment fragment;

    public CarsHistoryObserver(CarsHistoryFragment carsHistoryFragment) {
        this.fragment = carsHistoryFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        CarsHistoryFragment fragment = this.fragment;
        Boolean finished = (Boolean) obj;
        if (finished) {
            // The flag is reset to false before onDone, so each true value triggers onDone once.
            fragment.viewModel.finished.k(Boolean.FALSE);
            fragment.listener.onDone();
        }
    }
}
