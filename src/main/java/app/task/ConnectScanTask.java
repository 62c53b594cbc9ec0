/*
 * Opens an interface connection, then for each ECU in the list loads it, connects, reads its
 * trouble codes, clears them if asked and any exist, and collects the codes and clear results by
 * ECU id in a ScanResult. Progress goes out through reportProgress as a fraction of totalSteps.
 * Both onFinish and onCancel call cleanup, which undoes the duplicate hiding set at the start of
 * run and releases whatever is still open. isSilent returns true, so cancelling through
 * AsyncTaskHandle also interrupts communication and the worker thread.
 */
package app.task;

import android.content.Context;
import android.util.SparseArray;

import app.core.TextResources;
import app.repository.Outcome;
import app.repository.Resource;
import app.task.queue.TaskQueue;

import app.connection3.ConnectionFactory;

import eu.veltero.core.ecu.Ecu;
import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.applicationhandler.ApplicationHandler;
import eu.veltero.core.ecu.parameters.Dtc;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;
import eu.veltero.obdcon.Connection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * connects and scans all connected ecus, sends progress of connection
 */
public class ConnectScanTask extends Task {
    public Context context;
    public boolean clearDtcs;
    public Ecu ecu;
    public EcuDb ecuDb;
    public ApplicationHandler appHandler;

    /**
     * Raised once per reportProgress call, so the last report reaches 1.0 only when every ECU
     * takes both of its steps.
     */
    public int step;
    public int totalSteps;

    public Connection connection = null;
    public List<EcuInfo> ecuInfos;

    public ConnectScanTask(List<EcuInfo> ecuInfos, Context context, EcuDb ecuDb, ApplicationHandler appHandler,
                           boolean clearDtcs, boolean skipLegalCheck) {
        this.ecuInfos = ecuInfos;
        this.context = context;
        this.ecuDb = ecuDb;
        this.appHandler = appHandler;
        this.clearDtcs = clearDtcs;
        step = 0;
        // step starts at 0 and is raised before each report. With 3 ECUs, totalSteps is 8 and the
        // first report shows 1/8 = 0.125.
        totalSteps = ecuInfos.size()*2+2; // connect, scan, two steps per ecu
    }


    @Override
    public void onCancel() {
        cleanup();
    }

    @Override
    public void onFinish() {
        cleanup();
    }

    @Override
    public Object run() {
        // Turned back off in cleanup, which runs on both finish and cancel.
        ApplicationHandler.getInstance().setHideDuplicates(true);

        reportProgress(LocalizedString.connectTask_connectingWithInterface);

        Connection.initializeConnection();
        // The demo flag comes from the first entry alone, so an empty ecuInfos list throws here.
        ConnectionJob co = ConnectionFactory.createConnection(context, ecuInfos.get(0).isDemo(), false);

        // connection is still null on this path, so cleanup only finalizes and resets duplicate
        // hiding.
        if (!co.success) {
            Logger.addWarning(Logger.Tag.App, "Failed to create connection: " + co.message);
            return Resource.error(co.message);
        }
        connection = co.value;

        if (isCancelled()) {
            return new Resource<>(TaskState.Status.Failed, null, TextResources.getString(LocalizedString.connectTask_interrupted), -1);
        }

        // scan and read dtc in all controllers
        {
            reportProgress(LocalizedString.scan_scanning);
            ScanResult scanResult = new ScanResult();
            for (EcuInfo ecuInfo : ecuInfos) {
                // Kept in the field so cleanup can disconnect an ECU left connected. It is cleared
                // once that ECU's DTC read has finished.
                Ecu ecu = ecuDb.loadEcu(ecuInfo, connection, appHandler);
                this.ecu = ecu;
                if (ecu != null) {
                    ArrayList<String> messages = new ArrayList<>();
                    boolean canConnect = ecu.connect(messages);
                    // A failed ECU skips its DTC step and only counts the step below, so progress
                    // stays short of 1.0.
                    if (!canConnect) {
                        Logger.addWarning(Logger.Tag.App, "Failed to connect with ecu");
                        EcuDb.getLastStatus();
                    } else if (!isCancelled()) {
                        Dtc[] dtcs = ecu.readDtc();
                        // A null read leaves this ECU out of both maps in the ScanResult.
                        if (dtcs != null) {
                            ArrayList<Dtc> dtcList = new ArrayList<>(Arrays.asList(dtcs));
                            boolean cleared = false;
                            // Clearing happens only with the flag set and at least one code
                            // present, otherwise cleared stays false.
                            if (clearDtcs && dtcList.size() > 0) {
                                cleared = ecu.clearDtc();
                                reportProgress(LocalizedString.scan_clearingDtc);
                            } else {
                                reportProgress(LocalizedString.scan_scanning);
                            }
                            // SparseArray.append replaces the earlier entry if an ECU id repeats.
                            scanResult.dtcsByEcu.append(ecuInfo.getId(), dtcList);
                            scanResult.clearedByEcu.append(ecuInfo.getId(), cleared);
                        }
                        // Disconnect and close come before the field is cleared, so cleanup does
                        // not disconnect this ECU a second time.
                        ecu.disconnect();
                        ecu.close();
                        this.ecu = null;
                    }
                }
                // Second step per ECU. With 3 ECUs all read: 2 + 3 + 3 = 8 = totalSteps.
                reportProgress(LocalizedString.scan_scanning);
                if (isCancelled()) {
                    return new Resource<>(TaskState.Status.Failed, null, TextResources.getString(LocalizedString.connectTask_interrupted), -1);
                }
            }
            return Resource.success(scanResult);
        }
    }

    /**
     * An ECU still in the field, for example after a cancel between connect and readDtc, is
     * disconnected by a queued DisconnectEcuTask instead of closing the connection here.
     */
    public final void cleanup() {
        if (ecu != null) {
            TaskQueue.getInstance().submit(new DisconnectEcuTask(ecu, context));
        } else if (connection != null) {
            connection.close();
        }
        Connection.finalizeConnection();
        ApplicationHandler.getInstance().setHideDuplicates(false);
    }

    @Override
    public boolean isSilent() {
        return true;
    }

    public final void reportProgress(LocalizedString localizedString) {
        step++;
        float progress = step/(float)totalSteps;
        asyncTask.publish(new Resource<>(
                TaskState.Status.InProgress, null, TextResources.getString(localizedString), progress));
    }


    /**
     * Only ECUs whose DTC read returned non-null have entries.
     */
    public static class ScanResult {
        public SparseArray<List<Dtc>> dtcsByEcu; // EcuInfo id to dtcs
        public SparseArray<Boolean> clearedByEcu; // EcuInfo id to success

        public ScanResult() {
            dtcsByEcu = new SparseArray<List<Dtc>>();
            clearedByEcu = new SparseArray<Boolean>();
        }
    }
}
