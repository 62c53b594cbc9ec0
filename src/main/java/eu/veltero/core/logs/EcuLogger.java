/*
 * Starts native ECU session logs and keeps the state of the active one. initialize must run with a
 * Context before getInstance, which throws until then; calling initialize again replaces the
 * instance. buildLogHeader gathers app, database, native library and vehicle details into a
 * LogBuffer, which a caller passes to startLog as the header. startLog checks that no log is
 * active and that storage has room, names the file, and hands the directory, name and header text
 * to nativeStartLog.
 */
package eu.veltero.core.logs;

import android.content.Context;
import android.os.Build;

import app.core.AppVersion;
import app.error.FileException;
import app.error.ValidationException;
import app.log.LogBuffer;
import app.repository.Outcome;

import eu.veltero.core.BuildInformation;
import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.core.localization.LocalizedString;
import eu.veltero.logger.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EcuLogger {
    public static EcuLogger instance;
    public final Context context;
    public boolean logging = false;
    public String logSession = "";
    public String logLabel = "";
    public LogBuffer logDetails = new LogBuffer();

    public static native String nativeStartLog(String logDirectory, String name, String header);

    public static native void nativeStopLog();

    public EcuLogger(Context context) {
        this.context = context;
    }

    public static EcuLogger getInstance() {
        EcuLogger ecuLogger = instance;
        if (ecuLogger != null) {
            return ecuLogger;
        }
        throw new RuntimeException("EcuLogger is not initialized, cannot call getInstance()");
    }

    public static void initialize(Context context) {
        instance = new EcuLogger(context);
    }

    /**
     * The String parameter context shadows the Android Context field: the string is written as the
     * Context line, while this.context supplies the app version. EcuDb must be ready, and
     * manufacturer is read without a null check. A null ecuInfo only drops the vehicle lines.
     */
    public final LogBuffer buildLogHeader(String context, Manufacturer manufacturer, EcuInfo ecuInfo) {
        EcuDb.Info info = EcuDb.getInstance().getInfo();
        LogBuffer bufferedPrintWriter = new LogBuffer();
        BuildInformation.EcuDll ecu = new BuildInformation.EcuDll();
        BuildInformation.ObdconDll obdcon = new BuildInformation.ObdconDll();
        BuildInformation.LoggerDll logger = new BuildInformation.LoggerDll();
        BuildInformation.ResourceDll res = new BuildInformation.ResourceDll();
        bufferedPrintWriter.append("Context", "%s", context);
        bufferedPrintWriter.append("Platform", "Android %d (%s)", Build.VERSION.SDK_INT, Build.VERSION.RELEASE);
        bufferedPrintWriter.append("Program", "MaxiELM %s", AppVersion.INSTANCE.getVersionName(this.context));
        bufferedPrintWriter.append("Database", "%s", info.getVersion());
        bufferedPrintWriter.append("Database created", "%s", info.getCreated());
        bufferedPrintWriter.append("ECU", "%s", ecu.getProductName() + " " + ecu.getFileVersion() + " " + ecu.getBuildDate());
        bufferedPrintWriter.append("OBDCON", "%s", obdcon.getProductName() + " " + obdcon.getFileVersion() + " " + obdcon.getBuildDate());
        bufferedPrintWriter.append("RESOURCE", "%s", res.getProductName() + " " + res.getFileVersion() + " " + res.getBuildDate());
        bufferedPrintWriter.append("LOGGER", "%s", logger.getProductName() + " " + logger.getFileVersion() + " " + logger.getBuildDate());
        bufferedPrintWriter.append("Manufacturer", "[%d] %s", Integer.valueOf(manufacturer.getId()), manufacturer.getName());
        if (ecuInfo != null) {
            bufferedPrintWriter.append("Car", "[%d] %s", Integer.valueOf(ecuInfo.getCarId()), ecuInfo.getCar());
            bufferedPrintWriter.append("Year", "[%d] %d", Integer.valueOf(ecuInfo.getYearId()), Integer.valueOf(ecuInfo.getYear()));
            bufferedPrintWriter.append("System", "[%d] %s", Integer.valueOf(ecuInfo.getSystemId()), ecuInfo.getSystem());
            // The label ECU appears twice in the header: once above for the library build, and
            // once here for the vehicle's ECU.
            bufferedPrintWriter.append("ECU", "[%d] %s", Integer.valueOf(ecuInfo.getId()), ecuInfo.getEcuName());
            bufferedPrintWriter.append("EngineName", "[%d] %s", Integer.valueOf(ecuInfo.getEngineId()), ecuInfo.getEngineName());
            bufferedPrintWriter.append("engine", ecuInfo.isEngine() ? "true" : "false");
            bufferedPrintWriter.append("diesel", ecuInfo.isDiesel() ? "true" : "false");
            bufferedPrintWriter.append("petrol", ecuInfo.isPetrol() ? "true" : "false");
        }
        return bufferedPrintWriter;
    }

    /**
     * Maps the two checked failures to messages. A ValidationException from low space gives
     * sendLogs_outOfSpace, and a FileException from the log directory gives
     * sendLogs_externalStorageFailed. The RuntimeException for an already active log is not caught
     * and reaches the caller.
     */
    public final Outcome<Void> startLog(String label, LogBuffer details) {
        try {
            startLogInternal(label, details);
            return Outcome.success(null);
        } catch (ValidationException e) {
            Logger.addError(Logger.Tag.Ecu, "Failed to create scan log", e);
            return Outcome.failure(LocalizedString.sendLogs_outOfSpace);
        } catch (FileException e2) {
            Logger.addError(Logger.Tag.Ecu, "Failed to create scan log", e2);
            return Outcome.failure(LocalizedString.sendLogs_externalStorageFailed);
        }
    }

    public final void startLogInternal(String label, LogBuffer details) throws FileException, ValidationException {
        Logger.Tag tag = Logger.Tag.App;
        Logger.addLog(tag, "Starting ecu logger");
        // Checked first so that a second start fails before storage is touched or any state
        // changes.
        if (this.logging) {
            throw new RuntimeException("Log is active, cannot start");
        }
        File logDirectory = getLogDirectory();
        // Refuse to start when less than about 100 MB are free
        if (logDirectory.getUsableSpace() < 100000000) {
            throw new ValidationException();
        }
        // Any character other than an ASCII letter, digit, dot, hyphen or space becomes an
        // underscore. For example, label "A/B:1" gives "MaxiELM_Android A_B_1 ", followed by the
        // yyyyMMdd_HHmmss timestamp and ".log".
        String replaceAll = ("MaxiELM_Android " + label + " " + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".log").replaceAll("[^a-zA-Z0-9\\.\\- ]", "_");
        Logger.addLog(tag, "Log file name: '" + replaceAll + "'");
        // The state fields change only after nativeStartLog returns, so a failure there leaves
        // logging false and keeps the earlier session, label and details.
        this.logSession = nativeStartLog(logDirectory.getPath(), replaceAll, details.toString());
        this.logging = true;
        this.logLabel = label;
        this.logDetails = details;
    }

    public File getLogDirectory() throws FileException {
        // getExternalFilesDir returns null when shared storage is not available, and that case is
        // reported as a FileException.
        File externalFilesDir = this.context.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            File file = new File(externalFilesDir, "ecu_logs");
            // A plain mkdir is enough because the directory returned above already exists. An
            // existing ecu_logs entry is returned as it is, even if it is a file.
            if (!file.exists() && !file.mkdir()) {
                throw new FileException();
            }
            return file;
        }
        throw new FileException();
    }
}
