/*
 * Shows a non-cancellable progress dialog while the ECU connection closes, and dismisses it once
 * the readiness view model reports ready. newInstance stores the runDisconnect flag in the
 * arguments, and onCreateView reads it back. On the first view creation for a view model,
 * onCreateView starts either the repository stop task or an empty background task. It then binds
 * three LiveData fields of ReadinessViewModel to DismissDialogObserver, TextSetObserver and
 * CloseEventObserver. Those observers close the dialog, update the progress text and open the
 * send-logs screen.
 */
package app.ecu.simulation;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.core.TextResources;
import app.repository.RepositoryManager;
import app.task.queue.TaskQueue;
import app.ui.ViewHelper;
import app.account.CoroutineUtils;
import app.connection2.ConnectionRetryListener;
import app.connection2.DisconnectListener;
import app.connection2.EmptyBackgroundTask;
import app.connection2.ReadinessViewModel;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;


public class CloseConnectionDialog extends DialogFragment {
    /**
     * Static constant fixed at 0 by the static block; TextSetObserver reads it.
     */
    public static final int initialCount;
    /**
     * Fragment-scoped view model that holds the closing task and the LiveData the observers below
     * react to.
     */
    public ReadinessViewModel viewModel;
    /**
     * Copied from the arguments in onCreateView; it picks which closing task starts.
     */
    public boolean runDisconnect = false;
    /**
     * Wall-clock millis of the last back press that showed the hint; 0 until the first press.
     */
    public long lastBackPressTime = 0;

    static {
        initialCount = 0;
    }

    /**
     * The flag goes into the arguments because onCreateView throws when they are missing.
     */
    public static CloseConnectionDialog newInstance(boolean runDisconnect) {
        CloseConnectionDialog closeConnectionDialog = new CloseConnectionDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_run_disconnect", runDisconnect);
        closeConnectionDialog.setArguments(bundle);
        return closeConnectionDialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_close_connection, viewGroup, false);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog is null when the fragment is used as a plain embedded view, so the window
            // is only touched when one exists.
            dialog.getWindow().requestFeature(1);
        }
        Bundle bundle2 = getArguments();
        if (bundle2 == null) {
            throw new RuntimeException("CloseConnectionDialog created without arguments");
        }
        final TextView textView = (TextView) inflate.findViewById(R.id.progressTextView);
        TextView textView2 = (TextView) inflate.findViewById(R.id.infoTextView);
        ViewHelper.setLocalizedText(textView2, LocalizedString.disconnect_info);
        // Scoped to this fragment, so the same view model and its isInitialized flag survive view
        // recreation.
        this.viewModel = (ReadinessViewModel) new ViewModelProvider(this).get(ReadinessViewModel.class);
        this.runDisconnect = bundle2.getBoolean("key_run_disconnect");
        ReadinessViewModel readinessViewModel = this.viewModel;
        // The guard starts the closing work once per view model, even if onCreateView runs again with the
        // same view model.
        if (!readinessViewModel.isInitialized) {
            readinessViewModel.isInitialized = true;
            // The title LiveData reaches progressTextView through TextSetObserver.
            readinessViewModel.title.setValue(TextResources.getString(LocalizedString.disconnect_closingEcuConnection));
            // With runDisconnect the repository stop task drives the outcome; otherwise an empty
            // task runs and markReady follows it.
            if (this.runDisconnect) {
                // stop() returns the task whose cancel and result callbacks report back into the
                // same view model.
                readinessViewModel.loadTask = RepositoryManager.getInstance().getEcuRepository().stop();
                readinessViewModel.loadTask.addCancelCallback(new DisconnectListener(readinessViewModel));
                readinessViewModel.loadTask.addResultCallback(new ConnectionRetryListener(readinessViewModel));
            } else {
                // The finish callback calls markReady once the empty task has run on the task
                // queue.
                TaskQueue.getInstance().submit(new EmptyBackgroundTask(readinessViewModel)).addFinishCallback(() -> readinessViewModel.markReady());
            }
        }
        // isReady, title and closeEvent drive dismiss(), the progress text and the send-logs screen.
        this.viewModel.isReady.observe(getViewLifecycleOwner(), new DismissDialogObserver(this));
        this.viewModel.title.observe(getViewLifecycleOwner(), new TextSetObserver(textView));
        this.viewModel.closeEvent.observe(getViewLifecycleOwner(), new CloseEventObserver(this));
        return inflate;
    }

    @Override
    public void onViewCreated(final View view, Bundle bundle) {
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.box_dark);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            // Back does not close the dialog; it shows a hint at most once every 2 seconds
            @Override
            public void onBackPressed() {
                long currentTimeMillis = System.currentTimeMillis();
                CloseConnectionDialog closeConnectionDialog = CloseConnectionDialog.this;
                // Example: lastBackPressTime 0 makes the first press show the hint; a press 1500
                // ms later shows nothing; one 2500 ms after the hint shows it again.
                long elapsed = currentTimeMillis - closeConnectionDialog.lastBackPressTime;
                if (elapsed > 2000) {
                    closeConnectionDialog.lastBackPressTime = currentTimeMillis;
                    CoroutineUtils.showToast(getContext(), LocalizedString.disconnect_infoOnBack);
                }
            }
        };
        // Together with the onBackPressed override, this leaves dismiss() from the isReady
        // observer as the way the dialog closes.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
