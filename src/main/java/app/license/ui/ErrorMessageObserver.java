/*
 * Shows each observed string in a message box hosted by the menu fragment's child fragment
 * manager, so the box is tied to that fragment.
 */
package app.license.ui;

import eu.veltero.core.ecu.applicationhandler.MessageBox;
import eu.veltero.ui.menu.MenuFragment;

import androidx.fragment.app.FragmentManager;

import androidx.lifecycle.Observer;

import app.account.CoroutineUtils;

public final class ErrorMessageObserver implements Observer {
    public final /* synthetic */ MenuFragment menuFragment;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        MenuFragment menuFragment2 = this.menuFragment;
        String it = (String) obj;
        FragmentManager supportFragmentManager = menuFragment2.getChildFragmentManager();
        // The box has no icon and a single OK button; an empty string and the observed text fill
        // the two text arguments.
        MessageBox.Config config = new MessageBox.Config(MessageBox.Icon.None, MessageBox.Button.Ok, "", it);
        CoroutineUtils.showMessageBox(supportFragmentManager, config);
    }

    public ErrorMessageObserver(MenuFragment menuFragment2) {
        super();
        this.menuFragment = menuFragment2;
    }
}
