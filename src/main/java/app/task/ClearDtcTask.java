/*
 * Calls clearDtc on the given ECU and returns null as the task result whatever that call does.
 */
package app.task;

import eu.veltero.core.ecu.Ecu;

public class ClearDtcTask extends Task {

    public Ecu ecu;
    public ClearDtcTask(Ecu ecu) {
        this.ecu = ecu;
    }

    @Override
    public Object run() {
        ecu.clearDtc();
        return null;
    }
}
