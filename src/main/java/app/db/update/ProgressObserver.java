/*
 * Shows the message and progress of each TaskState reaching the progress LiveData, but only while
 * its status is InProgress. A final Success or Failed state leaves the last text and bar position
 * in place.
 */
package app.db.update;

import android.widget.ProgressBar;
import android.widget.TextView;

import app.task.TaskState;

import androidx.lifecycle.Observer;

public final class ProgressObserver implements Observer {
    public final TextView statusText;
    public final ProgressBar progressBar;

    @Override
    public final void onChanged(Object o) {
        TaskState state = (TaskState) o;
        int version = DbUpdateDialog.version;
        if (state.status == TaskState.Status.InProgress) {
            statusText.setText(state.message);
            // The value goes straight onto a bar whose maximum the dialog sets to 1000.
            progressBar.setProgress(state.getProgressMillis());
        }
    }

    public ProgressObserver(TextView statusText, ProgressBar progressBar) {
        this.statusText = statusText;
        this.progressBar = progressBar;
    }
}
