package app.task.queue;

public final class ChainedCancelCallback implements TaskQueue.CancelCallback {
    public final TaskQueue.CancelCallback first;
    public final TaskQueue.CancelCallback second;

    public ChainedCancelCallback(TaskQueue.CancelCallback first, TaskQueue.CancelCallback second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onCancel() {
        TaskQueue.CancelCallback t1 = this.first;
        TaskQueue.CancelCallback t2 = second;
        // first always runs before second, which keeps registration order; an exception in first
        // skips second.
        t1.onCancel();
        t2.onCancel();
    }
}
