/*
 * Keeps pending EcuLog entries stored through Settings in step with the log directory.
 * loadPendingLogs drops entries that fail validate and saves the shorter list; pruneLostLogs loads
 * that list and deletes directory files that no entry points to. hasPendingLogs runs the prune and
 * reports whether entries remain, unless disabled is set.
 */
package app.log;

import android.content.Context;

import app.error.FileException;

import eu.veltero.core.Settings;
import eu.veltero.core.logs.EcuLog;
import eu.veltero.core.logs.EcuLogger;
import eu.veltero.logger.Logger;

import java.io.File;
import java.util.List;

public class LogManager {
    public static LogManager instance;
    public boolean disabled;
    public static LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    public final List<EcuLog> loadPendingLogs(Context context) {
        List<EcuLog> pendingLogs = Settings.getInstance().getPendingLogs(context);
        boolean updateMade = true;
        // Decrementing i after a removal keeps the loop on the element that moved into the freed
        // slot; e.g. removing index 1 of [a, b, c] shifts c to index 1, which is checked next.
        for (int i = 0; i < pendingLogs.size(); ++i) {
            EcuLog log = pendingLogs.get(i);
            if (!log.validate()) {
                pendingLogs.remove(log);
                i--;
                updateMade = false;
            }
        }
        // updateMade is cleared when anything was removed, so the list is written back only in
        // that case.
        if (!updateMade) {
            savePendingLogs(context, pendingLogs);
        }
        return pendingLogs;
    }

    public final void savePendingLogs(Context context, List<EcuLog> logs) {
        Settings.getInstance().setPendingLogs(context, logs);
    }

    public boolean hasPendingLogs(Context context) {
        if (!disabled) {
            List<EcuLog> logs = pruneLostLogs(context);
            return logs.size() > 0;
        }
        return false;
    }

    public List<EcuLog> pruneLostLogs(Context context) {
        List<EcuLog> logs = loadPendingLogs(context);
        try {
            File logDirectory = EcuLogger.getInstance().getLogDirectory();
            // A null listing or a file count equal to the entry count skips the scan, so orphans
            // are only looked for when the counts differ.
            String[] fileNames = logDirectory.list();
            // Delete log files that have no pending entry
            if (fileNames != null && fileNames.length != logs.size()) {
                for (String fileName : fileNames) {
                    EcuLog log = null;
                    for(EcuLog pending: logs) {
                        if (pending.getFile().getName().equals(fileName)) {
                            log = pending;
                            break;
                        }
                    }
                    if (log == null) {
                        new File(logDirectory, fileName).delete();
                    }
                }
            }
        }
        catch (FileException exception) {
            Logger.addLog(Logger.Tag.Core, "Failed to clear lost logs");
        }
        return logs;
    }
}
