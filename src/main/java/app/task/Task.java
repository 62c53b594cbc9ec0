/*
 * Base for queued work: run executes on a background thread, and asyncTask is set by the
 * TaskRunner constructor, so isCancelled works only after the task is wrapped.
 */
package app.task;

import app.task.queue.TaskQueue;

public abstract class Task<T> {
    public TaskQueue.TaskRunner<T> asyncTask;

    public abstract T run();

    public boolean isCancelled() {
        return asyncTask.isCancelled();
    }

    /**
     * True makes a cancel interrupt communication and the running thread.
     */
    public boolean isSilent() {
        return false;
    }

    public void onCancel() { }

    public void onFinish() { }
}
