package app.prirotix.viewmodel;

import ecu.api.EcuMarker;
import app.ecu.listeners.select.FindEngineCallback;
import app.ecu.param.FlaggedText;
import app.repository.RepositoryManager;
import app.task.queue.TaskHandle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

public abstract class SelectionViewModel extends ViewModel {

    public MutableLiveData<List<FlaggedText>> items = new MutableLiveData<>();
    public MutableLiveData<HeaderItem> header = new MutableLiveData<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public TaskHandle<?> task = null;
    public EcuMarker settings;

    {
        settings = RepositoryManager.getInstance().remoteStorage;
        loadData();
    }

    public abstract void loadData();

    public abstract void onItemSelected(FindEngineCallback listener, FlaggedText flaggedText);

    @Override
    protected void onCleared() {
        if (task != null) {
            task.cancel();
        }
    }
}
