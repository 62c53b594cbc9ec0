/*
 * Turns the progress of one log upload into overall progress across all logs of a SendLogsTask and
 * forwards it with a localized sending-logs label.
 */
package app.account.network;

import eu.veltero.core.localization.LocalizedString;

import app.core.TextResources;
import app.net.ProgressListener;

public final class LogSendProgressListener implements ProgressListener {
    public final SendLogsTask syncTask;

    public LogSendProgressListener(SendLogsTask syncLogToServerTask) {
            this.syncTask = syncLogToServerTask;
        }

        @Override
        public final void onProgress(float f) {
            // Computes (sent + f) / total; e.g. 2 of 4 sent with f = 0.5 gives 0.5 + 0.125 =
            // 0.625.
            syncTask.progressListener.onProgress(((float) syncTask.sentCount) / ((float) syncTask.logCount) + (f / ((float) syncTask.logCount)), TextResources.getString(LocalizedString.sendLogs_sendingLogs));
        }
    }
