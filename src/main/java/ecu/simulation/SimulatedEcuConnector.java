/*
 * Simulates ECU discovery and connection by submitting tasks to the shared TaskQueue. listEcus
 * yields the OBD-II ECU list with negative ids from SimulatedEcuListSupplier. connectEcu accepts
 * only those negative ids and, after two staged progress steps, registers a SimulatedEcuSession
 * with RepositoryManager. scanEcus and getStatus complete with refusal results instead of real
 * data.
 */
package ecu.simulation;

import app.repository.RepositoryManager;
import app.repository.Resource;
import ecu.api.EcuConnector;
import app.task.ConnectScanTask;
import app.task.ConnectionJob;
import app.task.Task;
import app.task.TaskState;
import app.task.VoidTaskProgress;
import app.task.queue.TaskHandle;
import app.task.queue.TaskQueue;

import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.obdcon.Connection;

import java.util.List;

/**
 * Simulated ECU connector
 */
public class SimulatedEcuConnector implements EcuConnector {
    @Override
    public TaskHandle<Resource<ConnectScanTask.ScanResult>> scanEcus(List<EcuInfo> connectedEcuIds,
                                                                     boolean simulated,
                                                                     boolean observeOnly) {
        // The scan completes with an error Resource instead of scan results.
        return TaskQueue.getInstance().submit(new Task<Resource<ConnectScanTask.ScanResult>>() {
            @Override
            public Resource<ConnectScanTask.ScanResult> run() {
                return Resource.error("Not implemented in simulation");
            }
        });
    }

    @Override
    public TaskHandle<VoidTaskProgress> connectEcu(final Connection connection,
                                                   final EcuInfo ecuInfo,
                                                   final int refreshRate) {
        return TaskQueue.getInstance().submit(new Task<VoidTaskProgress>() {
            @Override
            public boolean isSilent() {
                return false;
            }

            @Override
            public VoidTaskProgress run() {
                // Each stage publishes its progress and then pauses for 300 ms. An interrupt
                // during either pause ends the task with a failed progress, and no session is
                // created.
                VoidTaskProgress progress = new VoidTaskProgress(TaskState.Status.InProgress, "Connecting with interface");
                asyncTask.publish(progress);
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return VoidTaskProgress.failedWithMessage("Interrupted");
                }
                progress = new VoidTaskProgress(TaskState.Status.InProgress, "Reading support");
                asyncTask.publish(progress);
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return VoidTaskProgress.failedWithMessage("Interrupted");
                }

                // Ids 0 and above are refused, so only the negative ids from
                // SimulatedEcuListSupplier (-1, -2, ...) get a session. For example, id -3 passes
                // and id 5 fails with the simulation message.
                if (ecuInfo.getId() >= 0) {
                    return VoidTaskProgress.failedWithMessage("SIMULATION is turned on, cannot connect");
                }
                // Registers the new session with RepositoryManager. The session waits 30 ms before
                // each parameter reading and keeps the caller's refresh rate.
                RepositoryManager.getInstance().setEcuRepository(new SimulatedEcuSession(ecuInfo, 30, refreshRate));
                return new VoidTaskProgress(TaskState.Status.Success, "");
            }
        });
    }

    @Override
    public void close() {

    }

    @Override
    public TaskHandle<List<EcuInfo>> listEcus() {
        // SupplierTask runs the supplier when the queued task runs, so the ECU list is built then
        // and not at the time of the call.
        return TaskQueue.getInstance().submit(new SupplierTask(this, SimulatedEcuListSupplier.INSTANCE));
    }

    @Override
    public TaskHandle<ConnectionJob> getStatus(boolean silent) {
        return TaskQueue.getInstance().submit(new Task<ConnectionJob>() {
            @Override
            public ConnectionJob run() {
                // Every status query completes with a ConnectionJob built from two false flags,
                // the simulation message and null.
                return new ConnectionJob(false, false, "SIMULATION is turned on, cannot connect",
                        null);
            }
        });
    }
}
