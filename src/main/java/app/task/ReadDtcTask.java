/*
 * Reads the ECU's trouble codes once, logs each code and its freeze data, and returns the codes as
 * a successful Outcome, or a failure whose message carries the ECU's last status value.
 */
package app.task;

import app.core.TextResources;
import app.repository.Outcome;

import eu.veltero.core.ecu.Ecu;
import eu.veltero.core.ecu.parameters.Dtc;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;

import java.util.Arrays;
import java.util.Locale;

public class ReadDtcTask extends Task {
    public Ecu ecu;

    public ReadDtcTask(Ecu ecu) {
        this.ecu = ecu;
    }

    @Override
    public Object run() {
        Dtc[] dtcs = ecu.readDtc();
        if (dtcs != null) {
            for (Dtc dtc : dtcs) {
                // Checked between codes, so a cancel during logging returns task_cancelled even
                // though the codes were read.
                if (isCancelled()) {
                    return Outcome.failure(LocalizedString.task_cancelled);
                }
                Logger.addLog(Logger.Tag.App, String.format(Locale.ENGLISH, "Dtc: %s, %s, %d", dtc.getCode(), dtc.getDescription(), dtc.getExplanationID()));
                // Codes without freeze data, null or empty, log only their summary line.
                if (dtc.getFreezeData() != null && dtc.getFreezeData().length > 0) {
                    Logger.addLog(Logger.Tag.App, "FreezeData");
                    for (Dtc.FreezeData f : dtc.getFreezeData()) {
                        Logger.addLog(Logger.Tag.Debug,String.format(Locale.ENGLISH,
                                "FreezeData: %s, %s, %s, %s, %s",
                                f.getDescription(),
                                f.getEcuAddress(),
                                f.getFrameNumber(),
                                f.getValue(),
                                f.getUnits()));
                    }
                }
            }
            return Outcome.success(Arrays.asList(dtcs));
        } else {
            // The dtc_failed text is the format pattern, with the last status value as its one
            // argument.
            return Outcome.failureWithMessage(String.format(Locale.ENGLISH,
                    TextResources.getString(LocalizedString.dtc_failed), ecu.getLastStatusValue()));
        }
    }
}
