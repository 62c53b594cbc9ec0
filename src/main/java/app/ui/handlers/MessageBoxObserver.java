/*
 * Shows each MessageBox.Config emitted to the main activity as a MessageBoxDialog. Only one box
 * may be open at a time: a new config while messageBoxFragment is set throws. The dialog is shown
 * under the tag message_box_tag and then stored in messageBoxFragment.
 */
package app.ui.handlers;

import app.ecu.simulation.MessageBoxDialog;

import eu.veltero.core.ecu.applicationhandler.MessageBox;
import eu.veltero.logger.Logger;
import eu.veltero.ui.ecu.MainActivity;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import java.util.Objects;

public final class MessageBoxObserver implements Observer {
    public final MainActivity mainActivity;

    public MessageBoxObserver(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        MessageBox.Config config = (MessageBox.Config) obj;
        Objects.requireNonNull(mainActivity);
        // A null config throws at getTitle before anything is shown.
        Logger.addLog(Logger.Tag.App, "Show messageBox " + config.getTitle());
        if (mainActivity.messageBoxFragment != null) {
            // The emission is not queued: the check fails loudly rather than stacking boxes.
            throw new RuntimeException("Failed to show message box, messageBox is not null");
        }
        FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
        MessageBoxDialog messageBox = MessageBoxDialog.newInstance(config, true);
        messageBox.show(fragmentManager, "message_box_tag");
        // Stored after show, so any further config throws while this reference stays set.
        mainActivity.messageBoxFragment = messageBox;
    }
}
