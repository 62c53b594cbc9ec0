package app.prirotix.viewmodel;

import ecu.api.EcuMarker;
import app.ecu.listeners.select.FindEngineCallback;
import app.ecu.param.FlaggedText;
import app.repository.RepositoryManager;
import app.task.queue.TaskHandle;

import i.p.d0;
import i.p.u;

import java.util.List;

public abstract class SelectionViewModel extends d0 {

    public u<List<FlaggedText>> items = new u<>();
    public u<HeaderItem> header = new u<>();
    public u<Boolean> loading = new u<>();
    public TaskHandle<?> task = null;
    public EcuMarker settings;

    {
        settings = RepositoryManager.getInstance().remoteStorage;
        loadData();
    }

    public abstract void loadData();

    public abstract void onItemSelected(FindEngineCallback listener, FlaggedText flaggedText);

    @Override
    public void c() {
        if (task != null) {
            task.cancel();
        }
    }
}
