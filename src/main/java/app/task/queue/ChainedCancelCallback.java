/*
 * Runs two cancel callbacks in order, first then second, so repeated adds form a chain.
 */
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
        first.onCancel();
        second.onCancel();
    }
}
