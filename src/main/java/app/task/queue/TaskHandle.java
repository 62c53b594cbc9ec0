/*
 * Caller's view of a submitted task: cancel it, check it, and register callbacks that TaskRunner
 * calls on the main thread.
 */
package app.task.queue;

public abstract class TaskHandle<T> {

    public abstract void cancel();

    public abstract boolean isDone();

    public abstract void addFinishCallback(TaskQueue.FinishCallback<T> finishCallback);

    public abstract void addResultCallback(TaskQueue.ResultCallback<T> resultCallback);

    public abstract void addCancelCallback(TaskQueue.CancelCallback cancelCallback);
}
