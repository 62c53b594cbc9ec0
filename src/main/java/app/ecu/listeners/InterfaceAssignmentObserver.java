/*
 * Handles the user's answer to the interface assignment prompt. Acceptance is logged and starts a
 * connection through the connect view model with true, and refusal publishes a failed task state
 * with the localized access-denied message.
 */
package app.ecu.listeners;

import androidx.lifecycle.Observer;

import app.connection2.ConnectViewModel;
import app.core.TextResources;
import app.task.TaskState;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;
import eu.veltero.ui.ecu.fragments.EcuConnectFragment;

public final class InterfaceAssignmentObserver implements Observer {
    public final EcuConnectFragment fragment;

    public InterfaceAssignmentObserver(EcuConnectFragment ecuConnectFragment) {
        this.fragment = ecuConnectFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean accepted = (Boolean) obj;
        // Auto-unboxing throws if the emitted Boolean is null.
        if (accepted) {
            ConnectViewModel viewModel = fragment.viewModel;
            Logger.addLog(Logger.Tag.App, "User accepted to assign interface");
            viewModel.createConnection(true);
        } else {
            ConnectViewModel viewModel = fragment.viewModel;
            TaskState state = TaskState.failed(TextResources.getString(LocalizedString.interface_assignment_access_denied));
            // The refusal is published on connectState rather than reported directly, so it
            // reaches that state's observers like any other failure.
            viewModel.connectState.setValue(state);
        }
    }
}
