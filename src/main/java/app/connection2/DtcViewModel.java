package app.connection2;

import app.repository.Outcome;
import app.repository.RepositoryManager;
import app.task.queue.TaskHandle;

import eu.veltero.core.ecu.parameters.Dtc;

import java.util.List;

public class DtcViewModel extends i.p.d0 {

    public TaskHandle<Outcome<List<Dtc>>> dtcTask;
    public TaskHandle<Void> clearTask;

    public i.p.u<Boolean> isLoaded = new i.p.u<>();
    public i.p.u<Boolean> isLoading = new i.p.u<>();
    public i.p.u<Outcome<List<Dtc>>> dtcs = new i.p.u<>();

    /**
     * Reading starts as soon as the view model is created.
     */
    public DtcViewModel() {
        new i.p.u<>();
        loadDtcs();
    }

    /**
     * Either task may be null, so each is checked before it is cancelled.
     */
    @Override
    public void c() {
        if (dtcTask != null) {
            dtcTask.cancel();
        }
        if (clearTask != null) {
            clearTask.cancel();
        }
    }

    /**
     * Each call replaces dtcTask, so c() cancels only the latest read. Every call attaches its own
     * DtcReadListener.
     */
    public void loadDtcs() {
        dtcTask = RepositoryManager.getInstance().getEcuRepository().readDtcs();
        dtcTask.addResultCallback(new DtcReadListener(this));

        isLoading.k(true);
        isLoaded.k(false);
    }

}
