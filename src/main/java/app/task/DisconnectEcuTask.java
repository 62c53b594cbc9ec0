/*
 * Ends an ECU session in order: disconnect, close the ECU, close its connection, finalize the
 * connection, then pause for 100 ms. A null ECU skips the teardown but still pauses and reports
 * success. Only an interrupt during the pause yields a failure Outcome.
 */
package app.task;

import android.content.Context;

import app.repository.Outcome;

import eu.veltero.core.ecu.Ecu;
import eu.veltero.logger.Logger;
import eu.veltero.logger.Logger.Tag;
import eu.veltero.obdcon.Connection;

public class DisconnectEcuTask extends Task {

    @Override
    public boolean isSilent() {
        return false;
    }

    public Ecu ecu;
    public DisconnectEcuTask(Ecu ecu, Context context) {
        this.ecu = ecu;
    }

    @Override
    public Object run() {
        Logger.addLog(Tag.Ecu, "Disconnect start");
        if (ecu != null) {
            ecu.disconnect();
            ecu.close();
            ecu.getConnection().close();
            Connection.finalizeConnection();
        }
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            return Outcome.failureWithMessage("Interrupted");
        }
        Logger.addLog(Tag.Ecu, "Disconnect finished");
        return Outcome.success(null);
    }
}
