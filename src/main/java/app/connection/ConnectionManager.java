/*
 * Stops ECU logging and keeps the finished session as a zip archive. create() sets the shared
 * instance that getInstance() returns, and getInstance() throws until then. stopLogAndArchive()
 * clears the stored log. While the EcuLogger singleton is logging, it stops the logger, zips the
 * session file beside itself with the LogBuffer entries as a JSON archive comment, deletes the raw
 * file and stores an EcuLog for the zip. openSendLogs() hands that stored log to SendLogsActivity.
 */
package app.connection;

import android.app.Activity;
import android.content.Intent;

import app.log.LogBuffer;

import eu.veltero.core.logs.EcuLog;
import eu.veltero.core.logs.EcuLogger;
import eu.veltero.logger.Logger;
import eu.veltero.ui.sendlog.SendLogsActivity;

import androidx.core.util.Pair;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Keeps the archived ECU log of the last finished connection.
 */
public class ConnectionManager {

    public static ConnectionManager instance;

    public static ConnectionManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("ConnectionManager was not initialized");
        }
        return instance;
    }

    /**
     * Each call replaces the instance and drops any log the old one held.
     */
    public static void create() {
        instance = new ConnectionManager();
    }

    public ConnectionManager() {

    }

    /**
     * Null until a run of stopLogAndArchive() zips a log; each run first resets it.
     */
    public EcuLog log = null;

    public boolean hasLog() {
        return log != null;
    }

    public void stopLogAndArchive() {
        Logger.addLog(Logger.Tag.Core, "Finishing connection");
        // Holds this run's result; it stays null unless zipping succeeds and is then copied into
        // the field.
        EcuLog log = null;
        this.log = null;

        EcuLogger logger = EcuLogger.getInstance();
        if (logger.logging) {
            Logger.addLog(Logger.Tag.Core, "Stopping log");
            Logger.addLog(Logger.Tag.App, "Stopping ecu logger");
            if (!logger.logging) {
                throw new RuntimeException("Log is not active, cannot stop");
            }
            boolean zipped = false;
            logger.logging = false;
            EcuLogger.nativeStopLog();
            File logFile = new File(logger.logSession);
            // Replace the three-character extension with "zip"
            String baseName = logFile.getName().substring(0, logFile.getName().length() - 3);
            File archive = new File(logFile.getParent(), baseName + "zip");
            File source = new File(logger.logSession);
            LogBuffer buffer = logger.logDetails;
            // Log metadata is stored as a JSON object in the archive comment
            StringBuilder builder = new StringBuilder();
            builder.append("{\n");
            int index = 0;
            for (Pair<String, String> entry : buffer.entries) {
                builder.append("   \"");
                builder.append(entry.first);
                builder.append("\": ");
                builder.append("\"");
                builder.append(entry.second);
                builder.append("\"");
                // A comma follows every entry but the last, so entries (a,1) and (b,2) yield the
                // lines "a": "1", and "b": "2"; an empty buffer yields just the braces.
                if (index < buffer.entries.size() - 1) {
                    builder.append(",\n");
                }
                index++;
            }
            String comment = builder.append("\n}").toString();
            try {
                archive.createNewFile();
                ZipOutputStream zipStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(archive)));
                zipStream.setComment(comment);
                // -1 selects the Deflater default compression level.
                zipStream.setLevel(-1);
                FileInputStream inputStream = new FileInputStream(source);
                zipStream.putNextEntry(new ZipEntry(source.getName()));
                byte[] buffer1 = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer1);
                    if (read <= 0) {
                        break;
                    }
                    zipStream.write(buffer1, 0, read);
                }
                zipStream.closeEntry();
                zipStream.finish();
                inputStream.close();
                zipStream.close();
                zipped = true;
            } catch (Exception e) {
                Logger.addError(Logger.Tag.Core,
                        new StringBuilder("Failed to zip log '").append(source.getName()).append("'").toString(), e);
            }
            // On failure the raw file stays on disk and the stored log stays null.
            if (zipped) {
                logFile.delete();
                log = new EcuLog(archive, logger.logLabel);
            }
            this.log = log;
        }
    }

    public void openSendLogs(Activity activity) {
        Intent intent = new Intent(activity, SendLogsActivity.class);
        // The extra is null when no archive was made; hasLog() tells the two cases apart.
        intent.putExtra("log_file_extra", log);
        activity.startActivity(intent);
    }
}
