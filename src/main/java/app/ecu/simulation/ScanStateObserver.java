/*
 * Drives the scan dialog's view from the scan task's TaskState. While in progress, the progress
 * container is shown with the bar and message. On Success, the result container is shown and the
 * dialog's scanResult is filled from the view model, which SaveAndCloseClickListener later hands
 * on. Any other status shows the failure text with the task's message.
 */
package app.ecu.simulation;

import android.view.View;
import android.widget.TextView;
import androidx.lifecycle.Observer;

import app.core.TextResources;
import app.task.TaskState;

import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.localization.LocalizedString;


import java.util.Collections;
import java.util.Objects;

public final class ScanStateObserver implements Observer {
    public final View progressContainer;
    public final View resultContainer;
    public final TextView statusTextView;
    public final TextView infoTextView;
    /**
     * Despite its name, this holds the ScanCarDialog; its viewModel field holds the scan results.
     */
    public final ScanCarDialog scanViewModel;

    public ScanStateObserver(ScanCarDialog scanCarDialog, View view, View view2, TextView textView, TextView textView2) {
        this.scanViewModel = scanCarDialog;
        this.progressContainer = view;
        this.resultContainer = view2;
        this.statusTextView = textView;
        this.infoTextView = textView2;
    }

    @Override
    public final void onChanged(Object obj) {
        TaskState taskState = (TaskState) obj;
        Objects.requireNonNull(scanViewModel);
        // A null state changes nothing on screen.
        if (taskState != null) {
            TaskState.Status status = taskState.status;
            if (status == TaskState.Status.InProgress) {
                progressContainer.setVisibility(View.VISIBLE);
                resultContainer.setVisibility(View.GONE);
                // The bar gets the task's progress in milliseconds, so its maximum must use the
                // same unit.
                scanViewModel.progressBar.setProgress(taskState.getProgressMillis());
                scanViewModel.progressText.setText(taskState.message);
                return;
            }
            if (status == TaskState.Status.Success) {
                progressContainer.setVisibility(View.GONE);
                resultContainer.setVisibility(View.VISIBLE);
                // Copied here so the dialog keeps the result once the scan succeeds.
                scanViewModel.scanResult = scanViewModel.viewModel.scanResults;
                int ecuCount = 0;
                statusTextView.setText(TextResources.getString(LocalizedString.scan_finished));
                int dtcCount = 0;
                // Counts the scanned ECUs that reported DTCs and the DTCs in total
                for (EcuInfo ecuInfo : scanViewModel.ecus) {
                    // An ECU counts once its id is a key, even with an empty list. Example: ECUs
                    // A, B and C, with A mapped to 3 codes and B to none, give ecuCount 2 and
                    // dtcCount 3.
                    boolean hasDtcs = scanViewModel.scanResult.dtcsByEcu.indexOfKey(ecuInfo.getId()) >= 0;
                    if (hasDtcs) {
                        ecuCount++;
                    }
                    // Missing ids add 0 through the empty-list default.
                    dtcCount += scanViewModel.scanResult.dtcsByEcu.get(ecuInfo.getId(), Collections.emptyList()).size();
                }
                infoTextView.setText(LocalizedString.scan_successMsg.format(Integer.valueOf(ecuCount), Integer.valueOf(dtcCount)));
                return;
            }
            // Every status other than InProgress and Success lands here as a failure.
            progressContainer.setVisibility(View.GONE);
            resultContainer.setVisibility(View.VISIBLE);
            statusTextView.setText(TextResources.getString(LocalizedString.scan_failed));
            infoTextView.setText(taskState.message);
        }
    }
}
