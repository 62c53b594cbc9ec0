package app.license.ui;

import eu.veltero.core.ecu.applicationhandler.MessageBox;
import eu.veltero.ui.menu.MenuFragment;

import i.l.b.r;

import i.p.v;

import app.account.CoroutineUtils;

/**
 * Shows the observed text with no icon, an OK button and an empty string. Null or empty text is
 * not filtered.
 */
public final class ErrorMessageObserver implements v {
    public final /* synthetic */ MenuFragment menuFragment;

    @Override // i.p.v
    public final void a(Object obj) {
        MenuFragment menuFragment2 = this.menuFragment;
        String it = (String) obj;
        r supportFragmentManager = menuFragment2.Y();
        MessageBox.Config config = new MessageBox.Config(MessageBox.Icon.None, MessageBox.Button.Ok, "", it);
        CoroutineUtils.showMessageBox(supportFragmentManager, config);
    }

    public ErrorMessageObserver(MenuFragment menuFragment2) {
        super();
        this.menuFragment = menuFragment2;
    }
}
