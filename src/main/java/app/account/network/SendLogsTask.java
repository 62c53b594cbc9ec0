/*
 * Uploads pending ECU logs one by one as multipart requests to profile/device_send_logs/. After
 * the server accepts a log, the log is deleted and the saved pending list is rewritten. The
 * constructor sets logStorage.disabled to true, and it is reset at the end of a complete run or in
 * onFailure. LogSendProgressListener gets the task itself, so it can read logCount and sentCount.
 */
package app.account.network;

import android.content.Context;

import app.account.AccountSession;
import app.log.LogManager;
import app.media.export.ValueParseException;
import app.net.HttpStatusException;
import app.elm.response.ElmResponse;
import app.elm.response.ResultCode;
import app.net.multipart.MultipartRequest;
import app.repository.Outcome;

import eu.veltero.core.logs.EcuLog;
import eu.veltero.logger.Logger;

import java.io.IOException;
import java.util.List;

import static eu.veltero.core.localization.LocalizedString.network_noInternet;
import static eu.veltero.core.localization.LocalizedString.sendLogs_unknownError;

public class SendLogsTask extends NetworkTask {

    public final ProgressCallback progressListener;
    /** Total count of logs that will be sent */
    public int logCount;
    /** Count of logs that was really sent (it can differ if send is interrupted) */
    public int sentCount = 0;
    public final Context context;
    public final AccountSession session;

    public final LogManager logStorage;

    public SendLogsTask(AccountSession session, LogManager logStorage, ProgressCallback progressListener) {
        // Log storage stays disabled while the task exists. The end of a fully successful
        // run() or onFailure() sets it back to false.
        logStorage.disabled = true;

        context = session.context;
        this.session = session;
        this.logStorage = logStorage;
        this.progressListener = progressListener;
    }

    @Override
    public Object onFailure(Exception e) {
        logStorage.disabled = false;
        if (isNetworkError(e)) {
            return Outcome.failure(network_noInternet);
        }

        Logger.addError(Logger.Tag.Debug, "Failed to send logs", e);
        return Outcome.failure(sendLogs_unknownError);
    }

    @Override
    public Object run() throws HttpStatusException, ValueParseException, IOException {
        // Sends the list that pruneLostLogs returns. logCount is fixed from its size before any
        // upload starts.
        List<EcuLog> logs = logStorage.pruneLostLogs(context);
        logCount = logs.size();
        // Reset so that a repeated run counts from zero.
        sentCount = 0;
        for (EcuLog log : logs) {
            MultipartRequest request = new MultipartRequest("profile/device_send_logs/");
            // The token is read from the session for every request, not once.
            request.addField("token", session.getToken());
            request.addField("car", log.getLogInfo());
            request.addField("description", log.getDescription());
            request.addFile("log", log.getFile(), new LogSendProgressListener(this));

            ElmResponse response = request.execute();

            // The first rejected log stops the loop: earlier logs stay removed and later ones stay
            // pending. With 3 logs and a failure on the second, sentCount ends at 1.
            if (response.resultCode != ResultCode.Ok) throw new HttpStatusException(response.toString());
            // The pending list is reloaded from disk on each pass and saved again without this
            // log, so the stored list matches what was actually sent. List.remove relies on EcuLog
            // equality to find the entry.
            List<EcuLog> updatedLogs = logStorage.loadPendingLogs(context);
            Logger.addLog(Logger.Tag.App, "** Removing log '" + log.getPath() + "' **");
            // Remove the sent log from the list freshly loaded from disk
            updatedLogs.remove(log);
            log.remove();
            logStorage.savePendingLogs(context, updatedLogs);
            sentCount++;
        }
        Logger.addLog(Logger.Tag.Network, "Logs sent");
        logStorage.disabled = false;
        return Outcome.success(null);
    }
}
