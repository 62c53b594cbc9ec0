/*
 * Publishes the test result to the view model's LiveData, where ResultObserver picks it up. It
 * then asks the connection manager to stop logging and archive the log.
 */
package app.elm.test;

import app.connection.ConnectionManager;

import app.task.queue.TaskQueue;

public final class TestResultCallback implements TaskQueue.ResultCallback {
    public final Elm327TestViewModel viewModel;

    @Override
    public final void onResult(Object o) {
        Elm327TestTask.TestResult result = (Elm327TestTask.TestResult) o;
        viewModel.testResult.setValue(result);
        ConnectionManager.getInstance().stopLogAndArchive();
    }

    public TestResultCallback(Elm327TestViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
