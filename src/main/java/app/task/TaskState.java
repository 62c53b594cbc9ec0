/*
 * Immutable status, message and progress triple, where progress -1 means no progress value.
 */
package app.task;

public class TaskState {
    public final Status status;
    public final String message;
    public final float progress;

    public enum Status {
        InProgress, Success, Failed
    }

    public TaskState(Status status, String message) {
        this.status = status;
        this.message = message;
        this.progress = -1;
    }

    public TaskState(Status status, String message, float progress) {
        this.status = status;
        this.message = message;
        this.progress = progress;
    }

    public static TaskState failed(String localizedString) {
        return new TaskState(Status.Failed, localizedString);
    }

    /**
     * Progress 0.125 gives 125, and the default -1 gives -1000.
     */
    public int getProgressMillis() {
        return (int)(progress*1000);
    }
}
