package app.connection.dialog;

import android.widget.ProgressBar;
import android.widget.TextView;

import app.account.CoroutineUtils;
import app.core.TextResources;
import app.task.TaskState;
import eu.veltero.core.localization.LocalizedString;

/**
 * Shows a database download's TaskState in the dialog; null states are ignored.
 */
public final class DbUpdateObserver implements i.p.v {
    public final DownloadLanguageDialog dialog;
    public final TextView statusText;
    public final ProgressBar progressBar;

    public DbUpdateObserver(DownloadLanguageDialog downloadLanguageDialog, TextView textView, ProgressBar progressBar) {
        this.dialog = downloadLanguageDialog;
        this.statusText = textView;
        this.progressBar = progressBar;
    }

    @Override // i.p.v
    public final void a(Object obj) {
        TaskState state = (TaskState) obj;
        if (state != null) {
            TaskState.Status status = state.status;
            // Success and Failed are terminal and both end with s1(false, false); every other
            // status is treated as progress. On success the listener, if any, gets the language
            // first.
            if (status == TaskState.Status.Success) {
                statusText.setText(TextResources.getString(LocalizedString.network_dbUpdateComplete));
                CoroutineUtils.showLocalizedToast(dialog.Z(), LocalizedString.network_dbUpdateComplete);
                DownloadLanguageDialog.Listener listener = dialog.listener;
                if (listener != null) {
                    listener.onLanguageDownloaded(dialog.language);
                }
                dialog.s1(false, false);
            } else if (status == TaskState.Status.Failed) {
                statusText.setText(state.message);
                CoroutineUtils.showToast(dialog.Z(), TextResources.getString(LocalizedString.network_dbUpdateFailed) + "\n" + state.message);
                dialog.s1(false, false);
            } else {
                statusText.setText(state.message);
                progressBar.setProgress(state.getProgress());
            }
        }
    }
}
