/*
 * Passes the same result object to two callbacks in order, first then second, building a chain as
 * callbacks are added.
 */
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
        first.onResult(object);
        second.onResult(object);
    }
}
