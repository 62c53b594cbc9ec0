package app.prirotix.viewmodel;

import android.app.Application;

import app.task.queue.TaskHandle;

import i.p.u;

public class EngineResultViewModel extends i.p.a {
    public u<Boolean> carsLoading = new u<>();
    public u<Boolean> engineLoading = new u<>();
    public TaskHandle<?> task = null;

    public EngineResultViewModel(Application application) {
        super(application);
    }

    @Override
    public void c() {
        if (task != null) {
            task.cancel();
        }
    }
}
