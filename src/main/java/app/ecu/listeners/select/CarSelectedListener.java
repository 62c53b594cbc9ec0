/*
 * Starts a check of a car picked from the cars history. It marks the cars list as loading,
 * switches the shared remote session to the OBD-II manufacturer, keeps the car in the view model
 * and schedules a SavedCarChecker on the session with a ResetCallback on its result.
 */
package app.ecu.listeners.select;

import app.ecu.session.select.PriroTixSession;
import app.ecu.session.select.SavedCarChecker;
import app.prirotix.viewmodel.EngineResultViewModel;
import app.prirotix.viewmodel.ResetCallback;
import app.repository.RepositoryManager;
import app.prirotix.adapter.ListAdapter;
import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.core.savedecus.SavedCar;
import eu.veltero.ui.ecu.fragments.eculist.CarsHistoryFragment;

public final class CarSelectedListener implements ListAdapter.ItemListener {
    public final CarsHistoryFragment fragment;

    public CarSelectedListener(CarsHistoryFragment carsHistoryFragment) {
        this.fragment = carsHistoryFragment;
    }

    @Override
    public final void onItemClick(Object obj, int position) {
        SavedCar car = (SavedCar) obj;
        EngineResultViewModel viewModel = fragment.viewModel;
        // Only one lookup may run at a time
        if (viewModel.task == null) {
            viewModel.carsLoading.setValue(Boolean.TRUE);
            // The cast requires the repository manager's remote storage to be a PriroTixSession.
            PriroTixSession session = (PriroTixSession) RepositoryManager.getInstance().remoteStorage;
            session.manufacturer = Manufacturer.getObdII();
            // The car is stored here so later steps can read it back from the view model once the
            // check finishes.
            viewModel.car = car;
            (viewModel.task = session.schedule(new SavedCarChecker(session, car))).addResultCallback(new ResetCallback(viewModel));
        }
    }
}
