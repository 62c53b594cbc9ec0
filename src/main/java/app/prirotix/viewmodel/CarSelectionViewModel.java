package app.prirotix.viewmodel;

import app.ecu.listeners.select.FindEngineCallback;
import app.ecu.param.FlaggedText;
import app.core.TextResources;
import app.ecu.session.select.CarsSupplier;
import app.ecu.session.select.PriroTixSession;
import app.task.queue.TaskHandle;

import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.core.ecu.prirotix.EcuCar;
import eu.veltero.core.localization.LocalizedString;

import java.util.List;

public class CarSelectionViewModel extends SelectionViewModel {

    public List<EcuCar> cars;

    @Override
    public void loadData() {
        loading.setValue(true);

        PriroTixSession session = (PriroTixSession) settings;

        TaskHandle carsTask = session.schedule(new CarsSupplier(session));
        carsTask.addResultCallback(new CarsLoadedCallback(this));
        task = carsTask;

        Manufacturer manufacturer = ((PriroTixSession) settings).manufacturer;
        header.setValue(new HeaderItem(TextResources.getString(LocalizedString.title_cars), manufacturer.getName(), ""));
    }

    @Override
    public void onItemSelected(FindEngineCallback listener, FlaggedText flaggedText) {
        int position = items.getValue().indexOf(flaggedText);
        EcuCar car = cars.get(position);
        ((PriroTixSession) settings).car = car;
        listener.onDone();
    }
}
