/*
 * Opens SendLogsActivity with each EcuLog emitted to the main activity. The log goes in the
 * log_file_extra intent extra, and the activity starts the screen.
 */
package app.ui.handlers;

import android.app.Application;
import android.content.Intent;

import eu.veltero.core.logs.EcuLog;
import eu.veltero.ui.ecu.MainActivity;
import eu.veltero.ui.sendlog.SendLogsActivity;

import androidx.lifecycle.Observer;

public final class SendLogsObserver implements Observer {
    public final MainActivity activity;

    public SendLogsObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        EcuLog ecuLog = (EcuLog) obj;
        Application application = activity.getApplication();
        // The Application context only names the target class; the start itself goes through the
        // activity.
        Intent intent = new Intent(application, (Class<?>) SendLogsActivity.class);
        intent.putExtra("log_file_extra", ecuLog);
        activity.startActivity(intent);
    }
}
