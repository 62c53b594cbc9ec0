/*
 * A data-less Resource with progress -1 that marks a failed or in-progress state. Its message
 * comes either from a LocalizedString resolved through TextResources or from a plain string.
 */
package app.task;

import app.core.TextResources;
import app.repository.Resource;

import eu.veltero.core.localization.LocalizedString;

public class VoidTaskProgress extends Resource<Void> {
    public static VoidTaskProgress failed(LocalizedString localizedString) {
        return new VoidTaskProgress(TaskState.Status.Failed, localizedString);
    }

    public static VoidTaskProgress inProgress(LocalizedString localizedString) {
        return new VoidTaskProgress(TaskState.Status.InProgress, localizedString);
    }

    public static VoidTaskProgress failedWithMessage(String inithError) {
        return new VoidTaskProgress(TaskState.Status.Failed, inithError);
    }

    /**
     * The key is resolved into text here, at construction time.
     */
    public VoidTaskProgress(TaskState.Status status, LocalizedString localizedString) {
        super(status, null, TextResources.getString(localizedString), -1);
    }

    public VoidTaskProgress(TaskState.Status status, String localizedString) {
        super(status, null, localizedString, -1);
    }
}
