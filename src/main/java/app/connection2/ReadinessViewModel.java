/*
 * Holds the title, ready flag and close event for a readiness screen. markReady sets the flag,
 * stops and archives the connection log, then emits closeEvent only if ConnectionManager still
 * reports a log.
 */
package app.connection2;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.connection.ConnectionManager;
import app.repository.Outcome;
import app.task.queue.TaskHandle;
import app.media.export.SingleLiveEvent;

public class ReadinessViewModel extends AndroidViewModel {

    public MutableLiveData<String> title = new MutableLiveData<>();
    public MutableLiveData<Boolean> isReady = new MutableLiveData<>();
    public SingleLiveEvent<Void> closeEvent = new SingleLiveEvent<>();

    public boolean isInitialized = false;

    public TaskHandle<Outcome<Void>> loadTask = null;

    public ReadinessViewModel(Application application) {
        super(application);
    }


    public final void markReady() {
        isReady.setValue(true);

        ConnectionManager connectionManager = ConnectionManager.getInstance();
        connectionManager.stopLogAndArchive();
        // Checked after stopLogAndArchive, so it sees the log state that call leaves behind.
        if (connectionManager.hasLog()) {
            closeEvent.setValue(null);
        }
    }

}
