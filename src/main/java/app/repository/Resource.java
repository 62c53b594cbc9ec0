/*
 * Wraps a task's status, optional data, message and progress for reporting, built through the
 * factories or from an Outcome.
 */
package app.repository;

import app.task.TaskState;

public class Resource<T> {
    public final TaskState.Status status;
    public T data;
    public final String message;
    public final float progress;

    public Resource(TaskState.Status status, T data, String message, float progress) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.progress = progress;
    }

    public static <T> Resource<T> error(String message) {
        // Progress is -1 for failed and successful resources; only loading carries a real value.
        return new Resource<>(TaskState.Status.Failed, null, message, -1F);
    }

    public static <T> Resource<T> loading(String message, float progress) {
        return new Resource<>(TaskState.Status.InProgress, null, message, progress);
    }

    public static <T> Resource<T> success(T result) {
        return new Resource<>(TaskState.Status.Success, result, "", -1F);
    }

    public static <T> Resource<T> fromOutcome(Outcome<T> outcome) {
        if (outcome.success) {
            return success(outcome.value);
        } else {
            // A failed outcome keeps its message but not its value, which the Outcome failure
            // factories set to null.
            return error(outcome.message);
        }
    }

    /**
     * TaskState has no data field, so this conversion drops the data.
     */
    public TaskState toState() {
        return new TaskState(this.status, this.message, this.progress);
    }
}
