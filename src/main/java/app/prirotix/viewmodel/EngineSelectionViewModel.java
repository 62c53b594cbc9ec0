package app.prirotix.viewmodel;

import ecu.api.EcuMarker;
import app.core.TextResources;
import app.ecu.session.select.PriroTixSession;
import app.repository.RepositoryManager;
import app.repository.Resource;
import app.task.TaskState;
import app.task.queue.TaskHandle;

import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.core.ecu.prirotix.EcuCar;
import eu.veltero.core.ecu.prirotix.EcuYear;
import eu.veltero.core.localization.LocalizedString;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class EngineSelectionViewModel extends ViewModel {

    public MutableLiveData<HeaderItem> header = new MutableLiveData<>();

    public MutableLiveData<TaskState> items = new MutableLiveData<>();


    public EcuMarker settings;
    public TaskHandle<Resource<EcuInfo>> task = null;

    {
        settings = RepositoryManager.getInstance().remoteStorage;

        PriroTixSession session = (PriroTixSession) settings;

        Manufacturer manufacturer = session.manufacturer;
        EcuCar car = session.car;
        EcuYear year = session.year;

        header.setValue(new HeaderItem(
                TextResources.getString(LocalizedString.title_engines),
                manufacturer.getName() + " " + car.getName(),
                year.getYear()
        ));
    }

}
