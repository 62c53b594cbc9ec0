/*
 * Finish callback that moves the TaskQueue on: it drops pending handles that are already done,
 * starts the next one, or marks the queue idle.
 */
package app.task.queue;

public final class QueueAdvancer implements TaskQueue.FinishCallback {
    public final TaskQueue queue;

    public QueueAdvancer(TaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void onFinish() {
        TaskQueue q = queue;
        // skip tasks that are already finished
        while (!(q.queue.isEmpty()) && q.queue.element().isDone()) {
            q.queue.remove();
        }
        if (!q.queue.isEmpty()) {
            q.start(q.queue.remove());
        } else {
            // With running false, the next submit starts its task at once.
            q.running = false;
        }
    }
}
