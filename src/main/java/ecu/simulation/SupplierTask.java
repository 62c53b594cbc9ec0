/*
 * A queued task whose result is whatever its supplier returns when the task runs;
 * SimulatedEcuConnector.listEcus uses it to build the simulated ECU list.
 */
package ecu.simulation;

import app.task.Task;

import androidx.core.util.Supplier;

/**
 * Task returning the value of a supplier
 */
public class SupplierTask extends Task {
    public final Supplier<?> supplier;

    public SupplierTask(SimulatedEcuConnector simulatedEcuConnector, Supplier<?> supplier) {
        this.supplier = supplier;
    }

    @Override
    public Object run() {
        return supplier.get();
    }
}
