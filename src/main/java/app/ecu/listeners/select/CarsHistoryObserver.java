package app.ecu.listeners.select;

import androidx.lifecycle.Observer;

import eu.veltero.core.savedecus.SavedCar;
import eu.veltero.ui.ecu.fragments.eculist.CarsHistoryFragment;

/**
 * Handles the finished flag of the cars history view model: once the selected car has passed its
 * check, it is connected.
 */
public final class CarsHistoryObserver implements Observer {
    public final CarsHistoryFragment fragment;

    public CarsHistoryObserver(CarsHistoryFragment carsHistoryFragment) {
        this.fragment = carsHistoryFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean finished = (Boolean) obj;
        if (finished) {
            // The flag is reset to false before connecting, so each true value connects once. The
            // checked car is opened like a favourite, without logging and without a saved car id.
            fragment.viewModel.engineLoading.setValue(Boolean.FALSE);
            SavedCar car = fragment.viewModel.car;
            fragment.listener.onEngineFound(car.getEcuInfo(), false, -1);
        }
    }
}
