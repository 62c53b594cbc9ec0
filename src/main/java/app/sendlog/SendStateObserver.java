/*
 * Keeps the send-logs screen in step with a task state. While the task runs, it shows the progress
 * panel with the task's message and progress. On failure or success it switches to the result
 * panel and fills the title and message from localized text. The constructor supplies all seven
 * views, and these are the only views it changes.
 */
package app.sendlog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.TextResources;
import app.task.TaskState;

import eu.veltero.core.localization.LocalizedString;

import androidx.lifecycle.Observer;

public final class SendStateObserver implements Observer {
    public final TextView statusText;
    public final ProgressBar progressBar;
    public final View resultPanel;
    public final View progressPanel;
    public final View retryButton;
    public final TextView errorTitle;
    public final TextView errorMessage;

    @Override
    public final void onChanged(Object obj) {
        TaskState taskState = (TaskState) obj;
        // A null state leaves every view as it was, and so does any status other than the three
        // handled below.
        if (taskState != null) {
            TaskState.Status status = taskState.status;
            if (status == TaskState.Status.InProgress) {
                statusText.setText(taskState.message);
                // The bar is given getProgressMillis(), so its maximum must be on the same scale
                // for the fill to be right.
                progressBar.setProgress(taskState.getProgressMillis());
                resultPanel.setVisibility(View.GONE);
                progressPanel.setVisibility(View.VISIBLE);
            } else if (status == TaskState.Status.Failed) {
                resultPanel.setVisibility(View.VISIBLE);
                progressPanel.setVisibility(View.GONE);
                // Retry is shown only on failure. The success branch hides it again, so a success
                // after a retry leaves no retry button visible.
                retryButton.setVisibility(View.VISIBLE);
                errorTitle.setText(TextResources.getString(LocalizedString.sendLogs_failedToSendLogs));
                // On failure the task's own message becomes the detail text, while success uses a
                // fixed thanks text.
                errorMessage.setText(taskState.message);
            } else if (status == TaskState.Status.Success) {
                resultPanel.setVisibility(View.VISIBLE);
                progressPanel.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                errorTitle.setText(TextResources.getString(LocalizedString.sendLogs_successfullySend));
                errorMessage.setText(TextResources.getString(LocalizedString.sendLogs_thanks));
            }
        }
    }


    public SendStateObserver(TextView statusText, ProgressBar progressBar, View resultPanel, View progressPanel, View retryButton, TextView errorTitle, TextView errorMessage) {
        this.statusText = statusText;
        this.progressBar = progressBar;
        this.resultPanel = resultPanel;
        this.progressPanel = progressPanel;
        this.retryButton = retryButton;
        this.errorTitle = errorTitle;
        this.errorMessage = errorMessage;
    }
}
