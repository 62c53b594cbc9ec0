package app.task.queue;

public final class ChainedResultCallback  implements TaskQueue.ResultCallback {
    public final TaskQueue.ResultCallback first;
    public final TaskQueue.ResultCallback second;

    public ChainedResultCallback(TaskQueue.ResultCallback first, TaskQueue.ResultCallback second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onResult(Object object) {
        TaskQueue.ResultCallback t1 = this.first;
        TaskQueue.ResultCallback t2 = second;
        // Both callbacks get the same object, first before second; an exception in first skips
        // second.
        t1.onResult(object);
        t2.onResult(object);
    }
}
