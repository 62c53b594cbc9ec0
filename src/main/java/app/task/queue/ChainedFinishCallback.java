/*
 * Runs two finish callbacks in order, first then second, letting AsyncTaskHandle keep the
 * QueueAdvancer while adding listeners.
 */
package app.task.queue;

public final class ChainedFinishCallback implements TaskQueue.FinishCallback {
    public final TaskQueue.FinishCallback first;
    public final TaskQueue.FinishCallback second;

    public ChainedFinishCallback(TaskQueue.FinishCallback first, TaskQueue.FinishCallback second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onFinish() {
        TaskQueue.FinishCallback t1 = first;
        TaskQueue.FinishCallback t2 = second;
        t1.onFinish();
        t2.onFinish();
    }
}
