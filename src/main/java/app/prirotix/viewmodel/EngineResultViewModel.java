package app.prirotix.viewmodel;

import android.app.Application;

import app.task.queue.TaskHandle;
import eu.veltero.core.savedecus.SavedCar;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class EngineResultViewModel extends AndroidViewModel {
    public MutableLiveData<Boolean> carsLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> engineLoading = new MutableLiveData<>();
    public TaskHandle<?> task = null;
    /** The history car whose check runs or has passed. */
    public SavedCar car = null;

    public EngineResultViewModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        if (task != null) {
            task.cancel();
        }
    }
}
