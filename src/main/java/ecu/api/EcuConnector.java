package ecu.api;

import app.repository.Resource;
import app.task.ConnectScanTask;
import app.task.ConnectionJob;
import app.task.VoidTaskProgress;
import app.task.queue.TaskHandle;

import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.obdcon.Connection;

import java.util.List;

/**
 * ECU connector
 */
public interface EcuConnector {
    void close();

    TaskHandle<List<EcuInfo>> listEcus();

    /**
     * The simulated connector always completes this with an error resource, whatever the flags.
     */
    TaskHandle<Resource<ConnectScanTask.ScanResult>> scanEcus(List<EcuInfo> connectedEcuIds,
                                                              boolean simulated,
                                                              boolean observeOnly);

    /**
     * @param connection  to the adapter
     * @param ecu         to connect with
     * @param refreshRate refresh rate of the created session
     */
    TaskHandle<VoidTaskProgress> connectEcu(Connection connection,
                                            EcuInfo ecu,
                                            int refreshRate);

    TaskHandle<ConnectionJob> getStatus(boolean silent);
}
