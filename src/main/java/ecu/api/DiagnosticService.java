/*
 * Declares the top-level diagnostic service contract. Most operations return a TaskHandle, so
 * callers get a handle to queued work and collect the result later. getVersion, getName,
 * createAdapter, getCurrentAdapter, findAdapter, getEcu, getLicenseManager and exportLog return
 * their results directly, and isSimulated and isConnected report state as plain booleans.
 */
package ecu.api;

import app.account.ConnectionSettings;
import app.account.SignUpForm;
import app.account.network.DbInfo;
import app.license.response.LicenseResult;
import app.license.response.LicenseVerification;
import app.net.OperationResult;
import app.repository.Outcome;
import app.repository.Resource;
import app.task.queue.TaskHandle;

import eu.veltero.core.account.license.LicenseManager;

import java.io.File;

public interface DiagnosticService {
    TaskHandle<Resource<Void>> refresh();

    String getVersion();

    String getName();

    TaskHandle<LicenseResult> scanAdapters(String portName);

    LicenseResult createAdapter(String port, Boolean allowSimulate);

    TaskHandle<LicenseResult> getSelectedAdapter();

    LicenseResult getCurrentAdapter();

    LicenseResult findAdapter(String port);

    TaskHandle<LicenseVerification> listAdapters();

    TaskHandle<OperationResult> openSession(ConnectionSettings settings);

    TaskHandle<Resource<Void>> disconnect();

    DbInfo getEcu(String id);

    TaskHandle<DbInfo> getEcuInfo(String id);

    TaskHandle<Resource<Void>> selectEcu(String id);

    LicenseManager getLicenseManager();

    TaskHandle<Outcome<Void>> sendCommand(SignUpForm data);

    Outcome<Void> exportLog(File file, String year);

    TaskHandle<Outcome<Void>> shutdown();

    boolean isSimulated();

    boolean isConnected();
}
