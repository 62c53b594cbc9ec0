package app.prirotix.viewmodel;

import app.ecu.param.FlaggedText;
import app.task.queue.TaskQueue;

import eu.veltero.core.ecu.prirotix.EcuYear;

import java.util.ArrayList;
import java.util.List;

public final class YearsLoadedCallback implements TaskQueue.ResultCallback {
    public final YearSelectionViewModel viewModel;
    public YearsLoadedCallback(YearSelectionViewModel viewModel) {
        this.viewModel = viewModel;
    }
    @Override
    public final void onResult(Object o) {
        List<EcuYear> years = (List<EcuYear>) o;
        viewModel.years = years;

        List<FlaggedText> items = new ArrayList<>(years.size());
        for (EcuYear year : years) {
            items.add(new FlaggedText(year.getYear(), false));

        }
        viewModel.items.setValue(items);
    }
}
