package app.connection2;

import android.app.Application;

import app.connection.ConnectionManager;
import app.repository.Outcome;
import app.task.queue.TaskHandle;
import app.media.export.SingleLiveEvent;

public class ReadinessViewModel extends i.p.a {

    public i.p.u<String> title = new i.p.u<>();
    public i.p.u<Boolean> isReady = new i.p.u<>();
    public SingleLiveEvent<Void> closeEvent = new SingleLiveEvent<>();

    public boolean isInitialized = false;

    public TaskHandle<Outcome<Void>> loadTask = null;

    public ReadinessViewModel(Application application) {
        super(application);
    }


    /**
     * isReady is set before the log is stopped. closeEvent fires only if hasLog() is still true
     * after stopLogAndArchive.
     */
    public final void markReady() {
        isReady.k(true);

        ConnectionManager connectionManager = ConnectionManager.getInstance();
        connectionManager.stopLogAndArchive();
        if (connectionManager.hasLog()) {
            closeEvent.k(null);
        }
    }

}
