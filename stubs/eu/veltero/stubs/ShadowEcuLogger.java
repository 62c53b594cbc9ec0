// Stand-in for the app's native engine library (liblogger, not in the tree): a plain stand-in.
// Java bodies of the native methods of eu.veltero.core.logs.EcuLogger: the log is a real file in
// the directory given, into which StandInEngine traces what the library does until it is stopped.
package eu.veltero.stubs;

import eu.veltero.core.logs.EcuLogger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = EcuLogger.class, isInAndroidSdk = false)
public class ShadowEcuLogger {

    /** Answers the path of the log file, or null when it cannot be created. */
    @Implementation
    protected static String nativeStartLog(String logDirectory, String name, String header) {
        return StandInEngine.get().startLog(logDirectory, name, header);
    }

    @Implementation
    protected static void nativeStopLog() {
        StandInEngine.get().stopLog();
    }
}
