/*
 * Starts an ECU scan through the repository connection, optionally opening a scan log first, and
 * tracks it through isScanning, scanState and scanResults. ScanCompleteCallback writes the outcome
 * back, and onCleared cancels the scan task.
 */
package app.connection2;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.account.CoroutineUtils;
import app.repository.Outcome;
import app.repository.RepositoryManager;
import app.repository.Resource;
import app.ecu.session.select.PriroTixSession;
import app.task.TaskState;
import app.task.queue.TaskHandle;
import app.task.ConnectScanTask.ScanResult;

import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.core.logs.EcuLogger;

import java.util.List;
import java.util.Objects;

public class ScanViewModel extends AndroidViewModel {

    public TaskHandle<Resource<ScanResult>> scanTask;
    public MutableLiveData<Boolean> isScanning = new MutableLiveData<>();
    public MutableLiveData<TaskState> scanState = new MutableLiveData<>();
    /**
     * Null until ScanCompleteCallback sees a Success result.
     */
    public ScanResult scanResults = null;

    public ScanViewModel(Application application) {
        super(application);

        isScanning.setValue(false);
    }

    @Override
    public void onCleared() {
        if (scanTask != null) {
            scanTask.cancel();
        }
    }

    public void startScan(List<EcuInfo> ecuInfoList, boolean isFullScan, boolean blockWithProgress) {
        // scanTask is never reset to null in this class, so only the first call on an instance
        // starts a scan; later calls return here.
        if (scanTask != null) {
            return;
        }

        // Start a scan log for the currently selected manufacturer
        if (blockWithProgress) {
            // The cast assumes remoteStorage is an PriroTixSession; otherwise it throws
            // ClassCastException.
            Manufacturer manufacturer = ((PriroTixSession) RepositoryManager.getInstance().remoteStorage).manufacturer;
            EcuLogger ecuLogger = EcuLogger.getInstance();
            Objects.requireNonNull(ecuLogger);
            // The log name is "SCAN " followed by the manufacturer's name, and its header is built
            // from the same manufacturer.
            Outcome outcome = ecuLogger.startLog("SCAN " + manufacturer.getName(), ecuLogger.buildLogHeader("SCAN", manufacturer, null));
            // A failed log start only shows a toast; the scan still proceeds.
            if (!outcome.success) {
                CoroutineUtils.showToast(getApplication(), outcome.message);
            }
        }

        isScanning.setValue(true);

        scanTask = RepositoryManager.getInstance().getConnection().scanEcus(ecuInfoList, isFullScan, blockWithProgress);
        scanTask.addResultCallback(new ScanCompleteCallback(this));
    }

}
