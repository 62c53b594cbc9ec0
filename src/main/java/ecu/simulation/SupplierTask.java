package ecu.simulation;

import app.task.Task;

import i.h.i.f;

/**
 * Task returning the value of a supplier
 */
public class SupplierTask extends Task {
    public final f supplier;

    public SupplierTask(SimulatedEcuConnector simulatedEcuConnector, f supplier) {
        this.supplier = supplier;
    }

    /**
     * Returns whatever the supplier yields, without conversion.
     */
    @Override
    public Object run() {
        return supplier.get();
    }
}
