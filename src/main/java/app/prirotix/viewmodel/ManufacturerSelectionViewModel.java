package app.prirotix.viewmodel;

import app.ecu.listeners.select.FindEngineCallback;
import app.ecu.param.FlaggedText;
import app.core.TextResources;
import app.ecu.session.select.PriroTixSession;
import app.ecu.session.select.ManufacturersSupplier;
import app.repository.RepositoryManager;
import app.task.queue.TaskHandle;

import eu.veltero.core.account.license.LicenseManager;
import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.core.localization.LocalizedString;

import java.util.List;

public class ManufacturerSelectionViewModel extends SelectionViewModel {

    public LicenseManager license;

    public List<Manufacturer> manufacturers;

    @Override
    public void loadData() {
        license = RepositoryManager.getInstance().localStorage.getLicenseManager();

        loading.setValue(true);

        PriroTixSession session = (PriroTixSession) settings;

        TaskHandle manufacturersTask = session.schedule(new ManufacturersSupplier(session));
        manufacturersTask.addResultCallback(new ManufacturersLoadedCallback(this));
        task = manufacturersTask;
        header.setValue(new HeaderItem(TextResources.getString(LocalizedString.title_manufacturers), "", ""));
    }

    @Override
    public void onItemSelected(FindEngineCallback listener, FlaggedText flaggedText) {
        int position = items.getValue().indexOf(flaggedText);
        Manufacturer manufacturer = manufacturers.get(position);

        // Licensed or not, the selection proceeds the same way
        if (manufacturer.isLicensed(RepositoryManager.getInstance().localStorage.getLicenseManager())) {
            ((PriroTixSession) settings).manufacturer = manufacturer;
            listener.onStop2();
        } else {
            ((PriroTixSession) settings).manufacturer = manufacturer;
            listener.onStop2();
        }
    }
}
