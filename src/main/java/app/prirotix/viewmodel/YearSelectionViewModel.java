package app.prirotix.viewmodel;

import app.ecu.listeners.select.FindEngineCallback;
import app.ecu.param.FlaggedText;
import app.core.TextResources;
import app.ecu.session.select.PriroTixSession;
import app.ecu.session.select.YearsSupplier;
import app.task.queue.TaskHandle;

import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.core.ecu.prirotix.EcuCar;
import eu.veltero.core.ecu.prirotix.EcuYear;
import eu.veltero.core.localization.LocalizedString;

import java.util.List;

public class YearSelectionViewModel extends SelectionViewModel{

    public List<EcuYear> years;

    @Override
    public void loadData() {
        PriroTixSession session = (PriroTixSession) settings;

        TaskHandle yearsTask = ((PriroTixSession) settings).schedule(new YearsSupplier(session));
        yearsTask.addResultCallback(new YearsLoadedCallback(this));
        task = yearsTask;

        Manufacturer manufacturer = ((PriroTixSession) settings).manufacturer;
        EcuCar car = ((PriroTixSession) settings).car;

        header.setValue(new HeaderItem(car.getName(), manufacturer.getName(), ""));

        header.setValue(new HeaderItem(TextResources.getString(LocalizedString.title_years), manufacturer.getName() + " " + car.getName(), ""));
    }

    @Override
    public void onItemSelected(FindEngineCallback listener, FlaggedText flaggedText) {
        int position = items.getValue().indexOf(flaggedText);
        EcuYear year = years.get(position);
        ((PriroTixSession) settings).year = year;
        listener.onRetry();
    }
}
