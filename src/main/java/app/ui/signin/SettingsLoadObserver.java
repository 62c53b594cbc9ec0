/*
 * Last step of the login chain: stores the DbInfo from getEcuInfo as license before setting
 * signedIn, so observers of signedIn find it already set.
 */
package app.ui.signin;

import app.account.network.DbInfo;
import app.task.queue.TaskQueue;

public final class SettingsLoadObserver implements TaskQueue.ResultCallback<DbInfo>{
    public final LoginViewModel viewModel;

    public SettingsLoadObserver(LoginViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResult(DbInfo result) {
        viewModel.license = result;
        viewModel.signedIn.setValue(true);
    }
}
