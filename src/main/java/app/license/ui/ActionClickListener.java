/*
 * Click listener that forwards every click to the action callback held by the given MenuFragment;
 * the clicked view itself is ignored.
 */
package app.license.ui;

import android.view.View;

import eu.veltero.ui.menu.MenuFragment;

public final class ActionClickListener implements View.OnClickListener {

    public final /* synthetic */ MenuFragment menuFragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.menuFragment.callbacks.onAction();
    }

    public ActionClickListener(MenuFragment menuFragment2) {
        super();
        this.menuFragment = menuFragment2;
    }
}
