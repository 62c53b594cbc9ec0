package app.splash;

import android.app.Application;

import app.account.network.DbInfo;
import app.license.response.LicenseResult;
import app.media.export.SingleLiveEvent;
import app.repository.Outcome;
import app.repository.Resource;
import app.task.queue.TaskHandle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * State for the splash screen, shared by the load task callbacks and the splash observers.
 */
public class SplashViewModel extends AndroidViewModel {
    /**
     * Status message visible to user
     */
    public final MutableLiveData<String> statusMessage = new MutableLiveData<>();
    /**
     * Event trigerred when load completed
     */
    public final SingleLiveEvent<Void> loadedEvent = new SingleLiveEvent<>();
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public long lastLoadTime = 0L;
    public boolean loadStarted = false;
    public TaskHandle<Resource<LoadResult>> loadTask = null;
    /**
     * Current disconnection task, which is started after the app is opend and ecu related connections are still open.
     */
    public TaskHandle<Outcome<Void>> disconnectTask = null;

    public LicenseResult ecuInfo = null;
    public DbInfo ecuConfig = null;


    public SplashViewModel(Application application) {
        super(application);
        // Starts with an empty status message rather than null.
        statusMessage.setValue("");
    }


    @Override
    protected void onCleared() {
        // Only the load task is cancelled here. A running disconnectTask is not touched.
        if (loadTask != null) {
            loadTask.cancel();
        }
    }
}
