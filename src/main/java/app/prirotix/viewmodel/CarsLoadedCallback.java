package app.prirotix.viewmodel;

import app.ecu.param.FlaggedText;
import app.task.queue.TaskQueue;

import eu.veltero.core.ecu.prirotix.EcuCar;

import java.util.ArrayList;
import java.util.List;

public final class CarsLoadedCallback implements TaskQueue.ResultCallback {
    public final CarSelectionViewModel viewModel;
    public CarsLoadedCallback(CarSelectionViewModel viewModel) {
        this.viewModel = viewModel;
    }
    @Override
    public final void onResult(Object o) {
        List<EcuCar> cars = (List<EcuCar>) o;
        viewModel.loading.setValue(false);
        viewModel.cars = cars;

        List<FlaggedText> items = new ArrayList<>(cars.size());
        for (EcuCar car : cars) {
            items.add(new FlaggedText(car.getName(), false));

        }
        viewModel.items.setValue(items);
    }
}
