/*
 * Reacts to every emission of a connection-lost signal by replacing the ECU fragment's content
 * with the connect-failed screen, showing the localized lost-connection message and an empty
 * second argument.
 */
package app.ecu.listeners;

import androidx.lifecycle.Observer;

import app.core.TextResources;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.ui.ecu.fragments.EcuConnectFailedFragment;
import eu.veltero.ui.ecu.fragments.EcuFragment;

public final class ConnectionLostObserver implements Observer {
    public final EcuFragment fragment;

    public ConnectionLostObserver(EcuFragment ecuFragment) {
        this.fragment = ecuFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        // The emitted value is never read, so any notification, even null, triggers the
        // replacement.
        fragment.replaceFragment(EcuConnectFailedFragment.newInstance(TextResources.getString(LocalizedString.connectionFailed_lostConnection), ""), null);
    }
}
