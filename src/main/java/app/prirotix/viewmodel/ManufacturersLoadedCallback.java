package app.prirotix.viewmodel;

import app.ecu.param.FlaggedText;
import app.task.queue.TaskQueue;

import eu.veltero.core.ecu.Manufacturer;

import java.util.ArrayList;
import java.util.List;

public final class ManufacturersLoadedCallback implements TaskQueue.ResultCallback {
    public final ManufacturerSelectionViewModel viewModel;
    public ManufacturersLoadedCallback(ManufacturerSelectionViewModel viewModel) {
        this.viewModel = viewModel;
    }
    @Override
    public final void onResult(Object o) {
        List<Manufacturer> manufacturers = (List<Manufacturer>) o;
        viewModel.loading.setValue(false);
        viewModel.manufacturers = manufacturers;

        List<FlaggedText> items = new ArrayList<>(manufacturers.size());
        for (Manufacturer manufacturer : manufacturers) {
            boolean textMuted = !manufacturer.isLicensed(viewModel.license);
            items.add(new FlaggedText(manufacturer.getName(), textMuted));

        }
        viewModel.items.setValue(items);
    }
}
