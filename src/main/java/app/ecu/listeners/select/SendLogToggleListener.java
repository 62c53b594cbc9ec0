/*
 * Guards the send-log toggle. Switching it on while local storage reports no connection unchecks
 * it again and shows a warning message box asking the user to log in first. Switching it off is
 * always accepted.
 */
package app.ecu.listeners.select;

import android.widget.CompoundButton;

import app.account.CoroutineUtils;
import app.core.TextResources;
import app.repository.RepositoryManager;

import eu.veltero.core.ecu.applicationhandler.MessageBox;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.ui.ecu.fragments.eculist.EcuListFragment;

public final class SendLogToggleListener implements CompoundButton.OnCheckedChangeListener {

	public final EcuListFragment fragment;

	public SendLogToggleListener(EcuListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Sending logs requires a logged-in user
		if (isChecked) {
			if (!RepositoryManager.getInstance().localStorage.isConnected()) {
				// setChecked(false) calls this listener again with isChecked false, which falls
				// through the outer check, so it does not loop.
				fragment.loggerToggle.setChecked(false);
				CoroutineUtils.showMessageBox(fragment.getParentFragmentManager(), new MessageBox.Config(
						MessageBox.Icon.Warning,MessageBox.Button.Ok,"", TextResources.getString(LocalizedString.ecu_loginFirstToSendLog)
				));
			}
		}
	}
}
