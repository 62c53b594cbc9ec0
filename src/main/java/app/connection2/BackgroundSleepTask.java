/*
 * Blocks the task-queue worker for delayMillis milliseconds, then returns null. An interrupt cuts
 * the wait short and also returns null.
 */
package app.connection2;

import app.task.Task;

public class BackgroundSleepTask extends Task {
    public final long delayMillis;

    public BackgroundSleepTask(SendLogsViewModel viewModel, long delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    public Object run() {
        try {
            Thread.sleep(delayMillis);
            return null;
        } catch (InterruptedException unused) {
            return null;
        }
    }
}
