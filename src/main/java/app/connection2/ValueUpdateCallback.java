/*
 * Result callback that wraps each Value result in a ValueSnapshot and publishes it to the
 * ValueViewModel's state. A result that is not a Value throws ClassCastException.
 */
package app.connection2;

import app.ecu.param.ValueSnapshot;
import app.task.queue.TaskQueue;

import eu.veltero.core.ecu.parameters.Value;

public final class ValueUpdateCallback implements TaskQueue.ResultCallback {
    public final ValueViewModel viewModel;

    public ValueUpdateCallback(ValueViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResult(Object obj) {
        viewModel.state.setValue(new ValueSnapshot((Value) obj));
    }
}
