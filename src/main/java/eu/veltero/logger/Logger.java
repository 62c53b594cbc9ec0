/*
 * Static logger that formats messages with their type, tag and source file name and sends them to
 * logcat, to an optional log file and to Firebase Crashlytics. init chooses the outputs: the file
 * is used only after initFile succeeds, and Crashlytics only after enableCrashlytics sets its
 * flag. Every message passes through the synchronized append, which drops non-error messages of
 * disabled tags and all Debug messages, and gives each error a throwable. Values set through
 * setString are kept in a map, sent to Crashlytics and written to the file.
 */
package eu.veltero.logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.Keep;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@Keep
public class Logger {

    /**
     * Logging module writing to logcat, an optional log file and Crashlytics.
     *
     * LOG TYPES:
     *      Log
     *      Warning
     *      Error
     *
     * Errors are logged even when their tag is disabled.
     */

    @Keep
    public enum Type {
        /**
         * Priorities rise with severity, from 1 for Log to 3 for Error.
         */
        Log(1),
        Warning(2),
        Error(3);

        private final int priority;

        Type(int p) {
            priority = p;
        }

        public int getPriority() {return priority;}
    }

    @Keep
    public enum Tag {
        /**
         * Each number is the value that fromValue looks up; a tag built with one argument starts
         * enabled, and enabled is a public field that can be changed later.
         */
        Obdcon(0, true),
        Ecu(1),
        Resources(2),
        Core(3),
        ReadWrite(6, true),
        Network(7, true),
        Jnipp(10),
        App(20, true),
        Cockpit(21,true),
        Debug(100, true),

        /**
         * fromValue returns this tag for any value that no tag has.
         */
        Unknown(-1);

        public int value;
        public boolean enabled;

        Tag(int v) {
            this.value = v;
            this.enabled = true;
        }

        Tag(int v, boolean enabled) {
            this.value = v;
            this.enabled = enabled;
        }

        // Reverse-lookup map for getting a tag from its value
        private static final SparseArray<Tag> intToTypeMap = new SparseArray<>();
        static {
            for (Tag tag : Tag.values()) {
                intToTypeMap.put(tag.value, tag);
            }
        }

        public static Tag fromValue(int i) {
            Tag type = intToTypeMap.get(i);
            if (type == null)
                return Tag.Unknown;
            return type;
        }

        public int getValue() { return value; }

        public boolean isEnabled() { return enabled; }
    }

    private final static String TAG = "Logger.java";
    private static boolean isEnabled;
    private static String logPath;
    private static boolean isFileInitialized;

    private static boolean crashlyticsInitialized;

    /**
     * A file at or above this length is started afresh by initFile instead of being appended to.
     */
    private static final long MAX_LOG_SIZE = 500000; // 500 kB
    /**
     * Holds the last value set for each key; getInfo returns a copy of it.
     */
    private static Map<String, String> info = new HashMap<>();

    public static void addError(Tag tag, String message, Throwable e) {
        // Frame 1 of a new Throwable's stack trace is the method that called addError, so its
        // source file becomes the message's origin, while frame 0 is addError itself.
        String callingFileName = new Throwable().getStackTrace()[1].getFileName(); // Assuming one step from level 0
        append(tag, Type.Error, callingFileName, message, e);
    }

    public static void addError(Tag tag, String message) {
        String callingFileName = new Throwable().getStackTrace()[1].getFileName(); // Assuming one step from level 0
        append(tag, Type.Error, callingFileName, message, null);
    }

    /**
     * The C variants skip the stack walk and use "C" as the origin name.
     */
    public static void addErrorC(Tag tag, String message) {
        append (tag, Type.Error, "C", message, null);
    }

    public static void addLog(Tag tag, String message) {
        String callingFileName = new Throwable().getStackTrace()[1].getFileName(); // Assuming one step from level 0
        append(tag, Type.Log, callingFileName, message, null);
    }

    public static void addLogC(Tag tag, String message) {
        append (tag, Type.Log, "C", message, null);
    }

    public static void addWarning(Tag tag, String message) {
        String callingFileName = new Throwable().getStackTrace()[1].getFileName(); // Assuming one step from level 0
        append(tag, Type.Warning, callingFileName, message, null);
    }

    public static void addWarningC(Tag tag, String message) {
        append (tag, Type.Warning, "C", message, null);
    }

    private synchronized static void append(Tag tag, Type type, String fileName, String message, Throwable e) {
        // An error is never filtered by its tag and always carries a throwable, so any error that
        // passes the Debug check gets a stack trace in logcat and the file, and is recorded as an
        // exception when Crashlytics is enabled.
        if (type == Type.Error) { // Always log error
            if (e == null)
                e = new Throwable(message);
        } else {
            if (!tag.isEnabled())
                return; // Reject message if tag is disabled
        }

        // Debug messages of every type, errors included, stop here and reach no output.
        if(tag == Tag.Debug) return;

        String msg = prepareLogMsg(tag, type, fileName, message);

        if(tag != Tag.Debug) appendToCrashlytics(msg, e);
        appendToFile(msg, e);
    }

    /**
     * Does nothing until enableCrashlytics has run; the text becomes a Crashlytics log line and
     * any throwable becomes a recorded exception.
     */
    private static void appendToCrashlytics(String text, Throwable e) {
        if (!crashlyticsInitialized)
            return;

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.log(text);

        if(e != null) {
            crashlytics.recordException(e);
        }
    }

    /**
     * The stack trace is added before output, so logcat and the file both receive it; logcat gets
     * the message even when file logging is off.
     */
    private static void appendToFile(String text, Throwable e) {
        if (e != null) {
            text += "\n" + throwableToString(e);
        }
        Log.i(TAG, text);
        if (!isFileInitialized)
            return;

        File logFile = new File(logPath);

        // Each call opens the file in append mode, writes the time before the text and closes the
        // file; a failed write is only reported to logcat.
        try (FileWriter fw = new FileWriter(logFile, true)) {
            fw.append("\n ").append(currentTimeToString()).append(text);
            fw.flush();
            fw.close();
        } catch (Exception ex) {
            Log.e(TAG, "Failed to write log to file");
        }
    }

    @SuppressLint("SimpleDateFormat")
    private static String currentTimeToString() {
        // Gives a 24-hour time of day such as 14:05:09.
        SimpleDateFormat dt = new SimpleDateFormat("HH:mm:ss");
        Calendar c = Calendar.getInstance();
        return dt.format(c.getTime());
    }

    /**
     * Only sets the flag; a second call logs a warning and leaves the flag set.
     */
    public synchronized static void enableCrashlytics(Context context) {
        if (crashlyticsInitialized) {
            addWarning(Tag.App, "Crashlytics already initialized");
            return;
        }
        crashlyticsInitialized = true;
    }

    private static String getApplicationVersion(Context context) {
        String appVersion = "";
        try {
            // The trailing newline ends the "Application version" header line, and on failure that
            // line is left blank.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + "\n";
        } catch (PackageManager.NameNotFoundException e) {
            addError(Tag.Core, "Failed to get package version name", e);
            appVersion = "\n";
        }
        return appVersion;
    }

    public static synchronized Map<String, String> getInfo() {
        // The copy is taken under the class lock, so callers can iterate it while setString keeps
        // changing the map.
        return new HashMap<>(info);
    }

    public static String getLogPath() {
        return logPath;
    }

    /**
     * Crashlytics is switched on first, so messages logged while the file is set up also reach it;
     * without an external files directory, only logcat and Crashlytics receive output.
     */
    public static void init(Context context, boolean fileLoggingEnabled, boolean enabled, boolean enableCrashlytics) {
        if (enableCrashlytics)
            enableCrashlytics(context);
        isEnabled = enabled;
        if (fileLoggingEnabled) {
            logPath = getLogPath(context);
            if (logPath != null)
                initFile(context);
        }
    }

    public synchronized static void initFile(Context context) {
        if (logPath == null)
            return;
        // Logged before isFileInitialized is set, so this line reaches logcat but not the file.
        addLog(Tag.Core, "Saving log to file: " + logPath);
        try {
            File logFile = new File(logPath);
            // mkdir creates only the logs folder itself, not any missing folders above it.
            logFile.getParentFile().mkdir();
            // A file of 600000 bytes, for example, is overwritten from the start by the new
            // header, while a missing file has length 0 and is appended to.
            boolean isAppending = logFile.length() < MAX_LOG_SIZE;
            Log.i(TAG, "Created log file: " + logFile.getAbsoluteFile());
            logFile.createNewFile();
            try (FileWriter fw = new FileWriter(logFile, isAppending)) {
                fw.append("\n\n\n---------------------------------------------------------------------\n");
                fw.append("Log ").append(currentTimeToString()).append(":\n");
                fw.append("Application version: ").append(getApplicationVersion(context));
                fw.append("Phone model: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\n");
                fw.append("---------------------------------------------------------------------\n\n\n");
                fw.flush();
                fw.close();
            }
            // Set only after the header has been written, so an IOException leaves file logging
            // off.
            isFileInitialized = true;
        } catch (IOException e) {
            Log.e(TAG, "Failed to create log file");
        }
    }

    private static String prepareLogMsg(Tag tag, Type type, String fileName, String message) {
        // Carriage returns and tabs become the visible text \r and \t while newlines are kept,
        // giving lines such as " > Error [Core] (Foo.java) - text".
        if(message == null) message = "";
        message = message.replace("\r", "\\r").replace("\t", "\\t");
        return String.format(Locale.ENGLISH, " > %s [%s] (%s) - %s", type.name(), tag.name(), fileName, message);
    }

    public synchronized static void setDouble(String key, double value) { setString(key, Double.toString(value)); }

    public synchronized static void setLong(String key, long value) { setString(key, Long.toString(value)); }

    /**
     * Each change is stored in the map, sent to Crashlytics as a custom key and written to the
     * file as a [KEY] line.
     */
    public synchronized static void setString(String key, String value) {
        info.put(key, value);

        setStringCrashlytics(key, value);
        setStringFile(key, value);
    }

    private static void setStringCrashlytics(String key, String value) {
        if (!crashlyticsInitialized)
            return;

        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    private static void setStringFile(String key, String value) {
        appendToFile(String.format(Locale.ENGLISH, "[KEY] %s: '%s'", key, value), null);
    }

    /**
     * Builds the throwable's text with each stack frame indented by four spaces, then adds one
     * level of cause with its frames; deeper causes are not followed.
     */
    private static String throwableToString(Throwable e) {
        StackTraceElement[] stackTrace = e.getStackTrace();

        StringBuffer sb = new StringBuffer(e.toString());
        sb.append("--------- Stack trace ---------\n\n");
        for (int i = 0; i < stackTrace.length; i++) {
            sb.append("    ").append(stackTrace[i].toString()).append("\n");
        }
        sb.append("\n");

        sb.append("--------- Cause ---------\n\n");
        Throwable cause = e.getCause();
        if(cause != null) {
            sb.append(cause.toString()).append("\n\n");
            stackTrace = cause.getStackTrace();
            for (int i = 0; i < stackTrace.length; i++) {
                sb.append("    ").append(stackTrace[i].toString()).append("\n");
            }
        }

        return sb.toString();
    }

    private static String getLogPath(Context context) {
        // getExternalFilesDir returns null when shared storage is not available, and the path then
        // stays null, so no log file is used.
        File dir = context.getExternalFilesDir(null);

        if (dir == null) {
            addLog(Tag.Debug, "Failed to get external files dir");
            return null;
        }

        // The log file sits in a logs folder under the app's external files directory.
        return dir.getAbsolutePath() + "/logs/maxi_log.log";
    }

}
