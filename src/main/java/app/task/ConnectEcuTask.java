/*
 * Opens a diagnostic session with one ECU in stages: load it from the database over the given
 * connection, connect, load its support data, log its lambdas and live parameters, then try to
 * read the VIN and match a protocol ECU info. Before each stage it publishes a progress message.
 * On a failure or cancellation after loading, disconnectAndReturn closes the ECU and the
 * connection before the failed result is returned. The connected flag, set only at the end of run,
 * lets onFinish either hand the ECU, support and mode to the repository as an EcuConnection or
 * close and finalize the connection.
 */
package app.task;

import android.content.Context;

import app.account.CoroutineUtils;
import app.ecu.session.select.EcuConnection;
import app.repository.RepositoryManager;

import eu.veltero.core.ecu.Ecu;
import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.core.ecu.applicationhandler.ApplicationHandler;
import eu.veltero.core.ecu.lambdas.Lambda;
import eu.veltero.core.ecu.lambdas.LambdaResult;
import eu.veltero.core.ecu.parameters.Parameter;
import eu.veltero.core.ecu.parameters.Value;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;
import eu.veltero.logger.Logger.Tag;
import eu.veltero.obdcon.Connection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ConnectEcuTask extends Task {

    /**
     * True only after every required stage of run succeeded; onFinish reads it to choose between
     * publishing the session and cleaning up.
     */
    public boolean connected = false;
    public final Context context;
    public final Connection connection;
    public final EcuDb ecuDb;
    public final EcuInfo ecuInfo;
    public final int mode;
    /**
     * Filled in by run and left null if loading failed, which onCancel and onFinish use to decide
     * whether the bare connection still needs closing.
     */
    public Ecu ecu;
    public Ecu.Support support;

    @Override
    public boolean isSilent() {
        return true;
    }

    public ConnectEcuTask(Context context, Connection connection, EcuDb ecuDb, EcuInfo ecuInfo, int mode) {
        this.context = context;
        this.connection = connection;
        this.ecuDb = ecuDb;
        this.ecuInfo = ecuInfo;
        this.mode = mode;
    }

    @Override
    public void onCancel() {
        // With an ECU loaded, only finalizeConnection runs here; the isCancelled checks in run
        // lead to disconnectAndReturn, which closes both the ECU and the connection.
        if (ecu == null) {
            if (connection != null) {
                connection.close();
            }
        }
        Connection.finalizeConnection();
    }

    @Override
    public void onFinish() {
        // On success nothing is closed here; the ECU and its connection stay open inside the new
        // EcuConnection.
        if (connected) {
            RepositoryManager.getInstance().setEcuRepository(new EcuConnection(context, ecu, support, mode));
        } else {
            // Failure paths through disconnectAndReturn have already closed the connection. This
            // covers the load failure, which returns before that method and leaves the connection
            // open.
            if (ecu == null) {
                if (connection != null) {
                    connection.close();
                }
            }
            Connection.finalizeConnection();
        }
    }

    @Override
    public Object run() {
        VoidTaskProgress result;
        List<Value> values;
        Value value;
        Value[] valuesArray;
        String vin;

        result = VoidTaskProgress.inProgress(LocalizedString.connectTask_connectingWithInterface);
        asyncTask.publish(result);

        // Ids and names are written under separate keys, so both are kept.
        Logger.setString("EcuInfoID: ", String.format(Locale.ENGLISH, "id: %d, carId: %d, systemId: %d",
                ecuInfo.getId(), ecuInfo.getCarId(), ecuInfo.getSystemId()));
        Logger.setString("EcuInfoName: ", String.format(Locale.ENGLISH, "name: %s, ecuName: %s",
                ecuInfo.getName(), ecuInfo.getEcuName()));

        result = VoidTaskProgress.inProgress(LocalizedString.connectTask_loadingEcu);
        asyncTask.publish(result);

        // Loading signals failure by returning null. That path returns without disconnecting
        // because no ECU exists yet, and onFinish then closes the connection.
        ecu = ecuDb.loadEcu(ecuInfo, connection, ApplicationHandler.getInstance());
        if (ecu == null) {
            Logger.addError(Tag.Ecu, "Failed to load ecu");
            result = VoidTaskProgress.failed(LocalizedString.connectTask_failedToLoadEcu);
            return result;
        } else if (isCancelled()) {
            result = VoidTaskProgress.failed(LocalizedString.connectTask_interrupted);
            return disconnectAndReturn(result);
        }

        result = VoidTaskProgress.inProgress(LocalizedString.connectTask_connectingWithEcu);
        asyncTask.publish(result);

        ArrayList<String> warnings = new ArrayList<>();
        // On failure the database's last status picks the message: -17 gives the licence message,
        // and any other value gives the generic connect failure. Both paths disconnect.
        if (!ecu.connect(warnings)) {
            Logger.addWarning(Tag.App, "Failed to connect with ecu");
            if (EcuDb.getLastStatus() == -17) { //unlicensed
                result = VoidTaskProgress.failed(LocalizedString.connectTask_failedLicense);
                return disconnectAndReturn(result);
            }
            result = VoidTaskProgress.failed(LocalizedString.connectTask_failedToConnectWithEcu);
            return disconnectAndReturn(result);
        } else if (isCancelled()) {
            result = VoidTaskProgress.failed(LocalizedString.connectTask_interrupted);
            return disconnectAndReturn(result);
        }

        result = VoidTaskProgress.inProgress(LocalizedString.connectTask_loadingSupport);
        asyncTask.publish(result);

        // Every later step iterates over the support data, so a null here fails the connection.
        support = ecu.getSupport();
        if (support == null) {
            Logger.addWarning(Tag.App, "Failed to load support");
            result = VoidTaskProgress.failed(LocalizedString.connectTask_failedToLoadSupport);
            return disconnectAndReturn(result);
        }

        // Each lambda is read from the ECU once, only for the debug log, so this stage takes
        // longer the more lambdas the support lists.
        Logger.addLog(Tag.Debug, "Read Lambdas:");
        for (Lambda lambda : support.getLambdas()) {
            for (LambdaResult lambdaResult : ecu.readLambdas(lambda)) {
                Logger.addLog(Tag.Debug, "Lambda: " +
                        lambdaResult.getStatus() + " | " +
                        lambdaResult.getId() + " | " +
                        lambdaResult.getName() + " | " +
                        lambdaResult.getValue() + " | " +
                        lambdaResult.getUnits() + " | " +
                        lambdaResult.getMinimum() +
                        lambdaResult.getMaximum()
                );
            }
        }

        Logger.addLog(Tag.Debug, "LiveParameters");
        // One request can return values for several parameters, so only the value whose id matches
        // this parameter is logged.
        for (Parameter parameter : support.getLiveParameters()) {
            for (Value parameterValue : ecu.readLiveParameter(parameter.getRequestID())) {
                if (parameterValue.getId() == parameter.getId()) {
                    Logger.addLog(Tag.Debug, "Parameter: " +
                            parameter.getDescription() + ", " +
                            parameter.getLabel() + ", " +
                            parameter.getType() + ", " +
                            "Mnemonic." + parameter.getMnemonic() + ", " +
                            parameterValue.getValue() + ", " +
                            parameter.getUnits()
                    );
                }
            }
        }

        // The VIN is the ecu-info parameter labelled exactly VIN, and ValueIdFilter picks its
        // value out of what the request returns. Each miss is only logged, so the connection still
        // succeeds without a VIN.
        Parameter vinParameter = CoroutineUtils.find(Arrays.asList(support.getEcuInfos()), VinFilter.instance);
        if (vinParameter != null) {
            valuesArray = ecu.readEcuInfo(vinParameter.getRequestID());
            if (valuesArray != null) {
                values = Arrays.asList(valuesArray);
                value = CoroutineUtils.find(values, new ValueIdFilter(vinParameter));
                if (value != null) {
                    vin = value.getValue();
                    ecu.setVin(vin);
                } else {
                    Logger.addError(Tag.Ecu, "Failed to read vin, value not found in values");
                }
            } else {
                Logger.addError(Tag.Ecu, "Failed to read vin, values = null");
            }
        } else {
            Logger.addWarning(Tag.Ecu, "Failed to read vin, vin not supported");
        }

        // The protocol is the ecu-info parameter with request id 1. The first value it returns is
        // treated as an ECU name and looked up among the OBD-II ECUs by exact name; a match
        // replaces the ECU's info.
        Parameter protocol = CoroutineUtils.find(Arrays.asList(support.getEcuInfos()), RequestOneFilter.instance);
        if (protocol != null) {
            valuesArray = ecu.readEcuInfo(protocol.getRequestID());
            if (valuesArray != null && valuesArray.length > 0) {
                Value ecuNameValue = valuesArray[0];
                String ecuName = ecuNameValue.getValue();
                // This local shadows the ecuInfo field, which keeps the one passed to the
                // constructor.
                EcuInfo ecuInfo = CoroutineUtils.find(EcuDb.getInstance().getAvailableEcus(Manufacturer.getObdII()), new EcuNameFilter(ecuName));

                if (ecuInfo != null) {
                    ecu.setEcuInfo(ecuInfo);
                } else {
                    Logger.addWarning(Tag.Ecu, "Failed to recognize protocol! Failed to find ecuinfo!");
                }
            } else {
                Logger.addWarning(Tag.Ecu, "Failed to recognize protocol! values == null || values.length <= 0");
            }
        } else {
            Logger.addWarning(Tag.Ecu, "Failed to recognize protocol! Failed to find ecuinfo! Protocol param not found");
        }

        // Reached even when the VIN or protocol lookups failed; only the earlier stages can fail
        // the task.
        connected = true;
        result = new VoidTaskProgress(TaskState.Status.Success, "");
        return result;
    }

    /**
     * Disconnects and closes the ECU first, then closes the transport, then waits 100 ms before
     * returning the given result unchanged. An interrupt during the wait is logged, and the same
     * result is still returned.
     */
    public final VoidTaskProgress disconnectAndReturn(VoidTaskProgress result) {
        if (ecu != null) {
            ecu.disconnect();
            ecu.close();
        }
        if (connection != null) {
            connection.close();
        }
        try {
            Thread.sleep(100L);
            return result;
        } catch (InterruptedException interruptedException) {
            Logger.addLog(Tag.Ecu, "Interrupted when disconnecting");
            return result;
        }
    }
}
