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

import i.p.d0;
import i.p.u;

public class EngineSelectionViewModel extends d0 {

    public u<HeaderItem> header = new u<>();

    public u<TaskState> items = new u<>();


    public EcuMarker settings;
    public TaskHandle<Resource<EcuInfo>> task = null;

    {
        settings = RepositoryManager.getInstance().remoteStorage;

        PriroTixSession session = (PriroTixSession) settings;

        Manufacturer manufacturer = session.manufacturer;
        EcuCar car = session.car;
        EcuYear year = session.year;

        header.k(new HeaderItem(
                TextResources.getString(LocalizedString.title_engines),
                manufacturer.getName() + " " + car.getName(),
                year.getYear()
        ));
    }

}
