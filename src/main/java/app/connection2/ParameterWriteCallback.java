package app.connection2;

import app.ecu.param.ValueSnapshot;
import ecu.api.EcuSession;
import app.task.queue.TaskQueue;

import eu.veltero.core.ecu.parameters.Value;

/**
 * Task result callback that caches a snapshot of the value and then hands the same value to the
 * session for writing.
 */
public final class ParameterWriteCallback implements TaskQueue.ResultCallback {
    public final ParameterViewModel viewModel;
    public final EcuSession writer;

    public ParameterWriteCallback(ParameterViewModel viewModel, EcuSession writer) {
        this.viewModel = viewModel;
        this.writer = writer;
    }

    @Override
    public final void onResult(Object obj) {
        // The result must be a Value; any other type throws ClassCastException before anything is
        // cached or written.
        Value value = (Value) obj;
        // The snapshot is cached before the write, so the cache already holds the value even if
        // addValue throws.
        viewModel.itemCache.setValue(new ValueSnapshot(value));
        writer.addValue(value);
    }
}
