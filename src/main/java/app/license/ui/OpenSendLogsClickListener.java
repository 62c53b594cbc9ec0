/*
 * On click, opens SendLogsActivity from the menu fragment's activity with no extras. Unlike
 * ConnectionManager.openSendLogs(), it adds no stored log under log_file_extra.
 */
package app.license.ui;

import android.content.Intent;
import android.view.View;

import eu.veltero.ui.menu.MenuFragment;
import eu.veltero.ui.sendlog.SendLogsActivity;

public final class OpenSendLogsClickListener implements View.OnClickListener {
    public final /* synthetic */ MenuFragment menuFragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent = new Intent(this.menuFragment.requireActivity(), SendLogsActivity.class);
        this.menuFragment.startActivity(intent);
    }

    public OpenSendLogsClickListener(MenuFragment menuFragment2) {
        super();
        this.menuFragment = menuFragment2;
    }
}
