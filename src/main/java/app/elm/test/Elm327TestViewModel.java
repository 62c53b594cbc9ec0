/*
 * Starts the ELM327 test as soon as the view model is created, so it runs once per dialog even
 * across configuration changes. The result and a finished flag are exposed as LiveData. The
 * attached callbacks fill them when the task reports.
 */
package app.elm.test;

import android.app.Application;

import app.task.queue.TaskHandle;
import app.task.queue.TaskQueue;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class Elm327TestViewModel extends AndroidViewModel {

    public TaskHandle<Elm327TestTask.TestResult> test;
    public MutableLiveData<Elm327TestTask.TestResult> testResult = new MutableLiveData<>();
    public MutableLiveData<Boolean> finished = new MutableLiveData<>();
    /**
     * Set by the dialog's back handler so FinishedCallback knows the finish came from a
     * cancellation.
     */
    public boolean canceling = false;

    public Elm327TestViewModel(Application application) {
        super(application);
        test = TaskQueue.getInstance().submit(new Elm327TestTask(getApplication()));
        test.addResultCallback(new TestResultCallback(this));
        test.addFinishCallback(new FinishedCallback(this));
    }

    @Override
    public void onCleared() {
        // Cancels the test when the owning fragment is gone for good.
        if(test != null)
            test.cancel();
    }
}
