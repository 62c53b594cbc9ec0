/*
 * Saves the current ECU as a new favourite car under the name typed in the dialog. It reads the
 * ECU info and VIN from the ECU repository and picks the next free-above-max id. It appends the
 * car, persists the list, passes the id to the repository and publishes the name on the dashboard
 * view model.
 */
package app.ecu.simulation;

import android.view.View;

import app.repository.RepositoryManager;
import ecu.api.EcuSession;
import app.lanvira.FavouriteCarsManager;
import app.connection2.ObdDashboardViewModel;

import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.savedecus.SavedCar;

import java.util.Objects;

public final class SaveCarClickListener implements View.OnClickListener {
    public final SaveCarDialog dialog;

    public SaveCarClickListener(SaveCarDialog saveCarDialog) {
        this.dialog = saveCarDialog;
    }

    @Override
    public final void onClick(View view) {
        ObdDashboardViewModel obdDashboardViewModel = dialog.viewModel;
        // The name is taken as typed; an empty or duplicate name is not rejected here.
        String name = dialog.nameEditText.getText().toString();
        Objects.requireNonNull(obdDashboardViewModel);
        EcuSession ecuRepository = RepositoryManager.getInstance().getEcuRepository();
        EcuInfo ecuInfo = ecuRepository.getEcuInfo();
        FavouriteCarsManager favouriteCarsManager = FavouriteCarsManager.getInstance();
        String vin = ecuRepository.getVin();
        // The new car gets the id after the highest one in use
        int maxId = -1;
        for (SavedCar savedCar : favouriteCarsManager.favouriteCars) {
            if (savedCar.getId() > maxId) {
                maxId = savedCar.getId();
            }
        }
        int newId = maxId + 1;
        favouriteCarsManager.favouriteCars.add(new SavedCar(newId, name, ecuInfo, vin));
        // Persisted after the add, so the stored list includes the new car.
        favouriteCarsManager.save();
        // Receives the same id that was just given to the saved car.
        ecuRepository.setRefreshRate(newId);
        // Published only after the car is saved, so observers see the name of a stored entry.
        obdDashboardViewModel.savedCarName.setValue(name);
        this.dialog.dismiss();
    }
}
