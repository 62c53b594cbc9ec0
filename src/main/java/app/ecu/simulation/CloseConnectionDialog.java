package app.ecu.simulation;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.TextResources;
import app.repository.RepositoryManager;
import app.task.queue.TaskQueue;
import app.ecu.core.util.ActivityHelper;
import app.connection2.ConnectionRetryListener;
import app.connection2.DisconnectListener;
import app.connection2.EmptyBackgroundTask;
import app.connection2.ReadinessViewModel;

import eu.veltero.core.localization.LocalizedString;
import eu.veltero.maxielm.R;

import i.p.e0;

/**
 * Shows progress while the ECU connection closes and does not let the user back out of it.
 */
public class CloseConnectionDialog extends i.l.b.c {
    public static final int initialCount;
    public ReadinessViewModel viewModel;
    public boolean runDisconnect = false;
    public long lastBackPressTime = 0;

    static {
        initialCount = 0;
    }

    /**
     * The flag goes into the arguments because F0 throws when they are missing.
     */
    public static CloseConnectionDialog newInstance(boolean runDisconnect) {
        CloseConnectionDialog closeConnectionDialog = new CloseConnectionDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_run_disconnect", runDisconnect);
        closeConnectionDialog.k1(bundle);
        return closeConnectionDialog;
    }

    @Override
    public View F0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_close_connection, viewGroup, false);
        Dialog dialog = this.j0;
        if (dialog != null) {
            // Feature id 1 is Window.FEATURE_NO_TITLE, which must be requested before content is
            // added.
            dialog.getWindow().requestFeature(1);
        }
        Bundle bundle2 = this.i_3;
        if (bundle2 == null) {
            throw new RuntimeException("CloseConnectionDialog created without arguments");
        }
        final TextView textView = (TextView) inflate.findViewById(R.id.progressTextView);
        TextView textView2 = (TextView) inflate.findViewById(R.id.infoTextView);
        j.g.a.e.a.G(textView2, LocalizedString.disconnect_info);
        this.viewModel = (ReadinessViewModel) new e0(this).a(ReadinessViewModel.class);
        this.runDisconnect = bundle2.getBoolean("key_run_disconnect");
        ReadinessViewModel readinessViewModel = this.viewModel;
        // The guard starts the closing work once per view model, even if F0 runs again with the
        // same view model.
        if (!readinessViewModel.isInitialized) {
            readinessViewModel.isInitialized = true;
            readinessViewModel.title.k(TextResources.getString(LocalizedString.disconnect_closingEcuConnection));
            // With runDisconnect the repository stop task drives the outcome; otherwise an empty
            // task runs and finishClosing follows it.
            if (this.runDisconnect) {
                readinessViewModel.loadTask = RepositoryManager.getInstance().getEcuRepository().stop();
                readinessViewModel.loadTask.addCallback(new DisconnectListener(readinessViewModel));
                readinessViewModel.loadTask.addErrorCallback(new ConnectionRetryListener(readinessViewModel));
            } else {
                TaskQueue.getInstance().submit(new EmptyBackgroundTask(readinessViewModel)).thenRun(() -> readinessViewModel.finishClosing());
            }
        }
        // isReady, title and closeEvent drive s1, the progress text and the send-logs screen.
        this.viewModel.isReady.f(p0(), new DismissDialogObserver(this));
        this.viewModel.title.f(p0(), new TextSetObserver(textView));
        this.viewModel.closeEvent.f(p0(), new CloseEventObserver(this));
        return inflate;
    }

    @Override
    public void W0(final View view, Bundle bundle) {
        this.j0.getWindow().setBackgroundDrawableResource(R.drawable.box_dark);
    }

    @Override
    public Dialog t1(Bundle bundle) {
        // Back never closes the dialog. Presses at 0, 1.5 and 2.5 seconds show a hint at 0 and 2.5
        // only, because 2.5 - 0 > 2.
        Dialog dialog = new Dialog(W(), this.e0) {
            // Back does not close the dialog; it shows a hint at most once every 2 seconds
            @Override
            public void onBackPressed() {
                long currentTimeMillis = System.currentTimeMillis();
                CloseConnectionDialog closeConnectionDialog = CloseConnectionDialog.this;
                long elapsed = currentTimeMillis - closeConnectionDialog.lastBackPressTime;
                // lastBackPressTime starts at 0, so the first press always shows the hint.
                if (elapsed > 2000) {
                    closeConnectionDialog.lastBackPressTime = currentTimeMillis;
                    ActivityHelper.showToast(getContext(), LocalizedString.disconnect_infoOnBack);
                }
            }
        };
        // Outside touches do not cancel the dialog either.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
