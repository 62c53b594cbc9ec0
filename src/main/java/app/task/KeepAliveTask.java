/*
 * Calls keepTransmission on the ECU about once a second until cancelled, and returns a failure
 * Outcome as soon as the status is not Ok.
 */
package app.task;

import app.repository.Outcome;

import eu.veltero.core.ecu.Ecu;
import eu.veltero.logger.Logger;

public class KeepAliveTask extends Task {
    public Ecu ecu;


    public KeepAliveTask(Ecu ecu) {
        this.ecu = ecu;
    }

    @Override
    public boolean isSilent() {
        return false;
    }

    @Override
    public Object run() {
        while (!isCancelled()) {
            long start = System.currentTimeMillis();
            Logger.addLog(Logger.Tag.Ecu, "Keep transmission...");
            Ecu.Status status = ecu.keepTransmission();
            if (status != Ecu.Status.Ok) {
                Logger.addLog(Logger.Tag.Ecu, "Lost transmission, status="+status.getValue());
                return Outcome.failureWithMessage("Lost transmission, status="+status.getValue());
            }
            // Polls in 10 ms slices so a cancel is noticed within about 10 ms instead of after the
            // full second.
            while (!isCancelled() && System.currentTimeMillis() - start < 1000) { // wait 1 seconds but cancellable
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt, as sent when a silent task is cancelled, ends the loop as a
                    // cancellation.
                    return Outcome.failureWithMessage("Task canceled");
                }
            }
        }
        // Reached only after cancellation, with an empty message.
        return Outcome.failureWithMessage("");
    }
}
