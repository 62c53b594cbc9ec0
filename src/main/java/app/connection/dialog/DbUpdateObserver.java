/*
 * Drives the download-language dialog from TaskState updates. Progress updates set the status text
 * and the progress bar, and a terminal status shows a toast and dismisses the dialog. The dialog's
 * listener and language fields carry a finished download back to whoever opened the dialog.
 */
package app.connection.dialog;

import android.widget.ProgressBar;
import android.widget.TextView;

import app.account.CoroutineUtils;
import app.core.TextResources;
import app.task.TaskState;
import eu.veltero.core.localization.LocalizedString;

public final class DbUpdateObserver implements androidx.lifecycle.Observer {
    public final DownloadLanguageDialog dialog;
    public final TextView statusText;
    public final ProgressBar progressBar;

    public DbUpdateObserver(DownloadLanguageDialog downloadLanguageDialog, TextView textView, ProgressBar progressBar) {
        this.dialog = downloadLanguageDialog;
        this.statusText = textView;
        this.progressBar = progressBar;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        TaskState state = (TaskState) obj;
        // A null state is ignored, and the text and bar stay unchanged.
        if (state != null) {
            TaskState.Status status = state.status;
            // Success and Failed are terminal and both end with dismiss(); every other
            // status is treated as progress. On success the listener, if any, gets the language
            // first.
            if (status == TaskState.Status.Success) {
                statusText.setText(TextResources.getString(LocalizedString.network_dbUpdateComplete));
                CoroutineUtils.showToast(dialog.getContext(), LocalizedString.network_dbUpdateComplete);
                DownloadLanguageDialog.OnResultListener listener = dialog.listener;
                if (listener != null) {
                    listener.onLanguageSelected(dialog.language);
                }
                dialog.dismiss();
            } else if (status == TaskState.Status.Failed) {
                statusText.setText(state.message);
                // The failure toast puts the localized failure prefix and the task message on
                // separate lines.
                CoroutineUtils.showToast(dialog.getContext(), TextResources.getString(LocalizedString.network_dbUpdateFailed) + "\n" + state.message);
                dialog.dismiss();
            } else {
                statusText.setText(state.message);
                // The bar is set from getProgressMillis as it is, with no scaling here.
                progressBar.setProgress(state.getProgressMillis());
            }
        }
    }
}
