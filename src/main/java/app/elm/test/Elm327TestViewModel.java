package app.elm.test;

import android.app.Application;

import app.task.queue.TaskHandle;
import app.task.queue.TaskQueue;

import i.p.a;
import i.p.u;

public class Elm327TestViewModel extends a {

    public TaskHandle<Elm327TestTask.TestResult> test;
    public u<Elm327TestTask.TestResult> testResult = new u<>();
    public u<Boolean> finished = new u<>();
    public boolean canceling = false;

    /**
     * The test is submitted as soon as the view model is created. The callbacks are attached to
     * the returned handle after that.
     */
    public Elm327TestViewModel(Application application) {
        super(application);
        test = TaskQueue.getInstance().submit(new Elm327TestTask(c_3));
        test.addResultCallback(new TestResultCallback(this));
        test.addFinishCallback(new FinishedCallback(this));
    }

    @Override
    public void c() {
        if(test != null)
            test.cancel();
    }
}
