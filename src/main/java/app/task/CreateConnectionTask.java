/*
 * Opens a connection through ConnectionFactory after Connection.initializeConnection and returns
 * the factory's Outcome as the task result. On failure or cancel it calls finalizeConnection, so
 * each initialize is balanced.
 */
package app.task;

import android.content.Context;

import app.connection3.ConnectionFactory;
import app.repository.Outcome;

import eu.veltero.logger.Logger;
import eu.veltero.logger.Logger.Tag;
import eu.veltero.obdcon.Connection;

public class CreateConnectionTask extends Task {
    public final Context context;
    public boolean demo;

    @Override
    public boolean isSilent() {
        return true;
    }

    @Override
    public void onCancel() {
        Connection.finalizeConnection();
    }

    public CreateConnectionTask(Context context, boolean retainConnection, boolean demo) {
        this.context = context;
        this.demo = demo;
    }

    @Override
    public Object run() {
        Logger.addLog(Tag.App, "createConnectionResult...");

        Connection.initializeConnection();
        // The second argument is always false here, while the demo flag passes through as the
        // third.
        Outcome<Connection> result = ConnectionFactory.createConnection(
                context, false, demo);

        if (!result.success) {
            Logger.addWarning(Tag.App, "Failed to create connection: " + result.message);
            Connection.finalizeConnection();
        }
        return result;
    }
}
