/*
 * A no-op task whose run returns null without doing any work.
 */
package app.connection2;

import app.task.Task;

public class EmptyBackgroundTask extends Task {

    public EmptyBackgroundTask(ReadinessViewModel viewModel) {}

    @Override
    public Object run() {
        return null;
    }

}
