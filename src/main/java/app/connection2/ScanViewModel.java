package app.connection2;

import android.app.Application;

import app.account.CoroutineUtils;
import app.repository.Outcome;
import app.repository.RepositoryManager;
import app.repository.Resource;
import app.ecu.session.select.PriroTixSession;
import app.task.TaskState;
import app.task.queue.TaskHandle;
import app.task.ScanResult;

import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.core.logs.EcuLogger;

import java.util.List;
import java.util.Objects;

/**
 * Runs one ECU scan per instance and keeps the successful result in scanResults.
 */
public class ScanViewModel extends i.p.a {

    public TaskHandle<Resource<ScanResult>> scanTask;
    public i.p.u<Boolean> isScanning = new i.p.u<>();
    public i.p.u<TaskState> scanState = new i.p.u<>();
    public ScanResult scanResults = null;

    public ScanViewModel(Application application) {
        super(application);

        isScanning.k(false);
    }

    @Override
    public void c() {
        // Stops a running scan when the view model is cleared.
        if (scanTask != null) {
            scanTask.cancel();
        }
    }

    public void startScan(List<EcuInfo> ecuInfoList, boolean isFullScan, boolean blockWithProgress) {
        // scanTask is never reset in this class, so only the first call on an instance starts a
        // scan. Later calls are ignored.
        if (scanTask != null) {
            return;
        }

        // Start a scan log for the currently selected manufacturer
        if (blockWithProgress) {
            // The cast assumes remoteStorage is an PriroTixSession; otherwise it throws
            // ClassCastException.
            Manufacturer manufacturer = ((PriroTixSession) RepositoryManager.getInstance().remoteStorage).manufacturer;
            EcuLogger ecuLogger = EcuLogger.getInstance2();
            Objects.requireNonNull(ecuLogger);
            Outcome outcome = ecuLogger.startLog("SCAN " + manufacturer.getName(), ecuLogger.buildLogHeader("SCAN", manufacturer, null));
            // A failed log start only shows an error; the scan still goes ahead.
            if (!outcome.success) {
                CoroutineUtils.showError(c_3, outcome.message);
            }
        }

        isScanning.k(true);

        scanTask = RepositoryManager.getInstance().getConnection().createScanTask(ecuInfoList, isFullScan, blockWithProgress);
        scanTask.addResultCallback(new ScanCompleteCallback(this));
    }

}
