/*
 * Handle to one TaskRunner that cancels it and attaches finish, result and cancel callbacks. Each
 * add keeps earlier callbacks by wrapping them with the new one in a Chained callback, earlier
 * first, so several listeners share the runner's single field for each kind.
 */
package app.task.queue;

import eu.veltero.logger.Logger;
import eu.veltero.obdcon.Connection;

public class AsyncTaskHandle<T> extends TaskHandle<T> {
    public TaskQueue.TaskRunner<T> runner;

    public AsyncTaskHandle(TaskQueue.TaskRunner<T> runner) {
        this.runner = runner;
    }

    @Override
    public void cancel() {
        TaskQueue.TaskRunner<T> taskRunner = runner;
        if (!taskRunner.isFinished()) {
            Logger.addLog(Logger.Tag.Core, "Thread canceled");
            // Silent tasks get communication interrupted and their thread interrupted, while
            // others are only flagged as cancelled.
            if (taskRunner.task.isSilent()) {
                Connection.interruptCommunication();
            }
            taskRunner.cancel(taskRunner.task.isSilent());
        }
    }

    @Override
    public boolean isDone() {
        return runner.isFinished();
    }

    @Override
    public void addFinishCallback(TaskQueue.FinishCallback<T> finishCallback) {
        TaskQueue.TaskRunner<T> taskRunner = runner;
        if (taskRunner.finishCallback != null) {
            taskRunner.finishCallback = new ChainedFinishCallback(taskRunner.finishCallback, finishCallback);
        } else {
            taskRunner.finishCallback = finishCallback;
        }
        // Late registration: only the new callback runs, at once, since the runner has already
        // called the earlier ones.
        if (taskRunner.isFinished()) {
            finishCallback.onFinish();
        }
    }

    @Override
    public void addResultCallback(TaskQueue.ResultCallback<T> resultCallback) {
        TaskQueue.TaskRunner<T> taskRunner = runner;
        if (taskRunner.resultCallback != null) {
            taskRunner.resultCallback = new ChainedResultCallback(taskRunner.resultCallback, resultCallback);
        } else {
            taskRunner.resultCallback = resultCallback;
        }
        // result holds only a value that arrived with no result callback set, and it is passed
        // through the whole chain, earlier callbacks included.
        T result = taskRunner.result;
        if (result != null) {
            taskRunner.resultCallback.onResult(result);
        }
    }

    @Override
    public void addCancelCallback(TaskQueue.CancelCallback cancelCallback) {
        // TaskRunner calls this callback on its first progress update, when the task starts, not
        // on cancellation.
        TaskQueue.TaskRunner<T> taskRunner = runner;
        if (taskRunner.cancelCallback != null) {
            taskRunner.cancelCallback = new ChainedCancelCallback(taskRunner.cancelCallback, cancelCallback);
        } else {
            taskRunner.cancelCallback = cancelCallback;
        }
    }
}
