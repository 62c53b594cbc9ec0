// Stand-in for the app's native engine library (liblogger, not in the tree): a plain stand-in.
// Java bodies of the native methods of eu.veltero.core.BuildInformation.LoggerDll; the state and the workings are in StandInEngine.
package eu.veltero.stubs;

import eu.veltero.core.BuildInformation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = BuildInformation.LoggerDll.class, isInAndroidSdk = false)
public class ShadowBuildInformationLoggerDll {

    @Implementation
    protected String nativeLoggerDllProductName() {
        return "Logger library (stand-in)";
    }

    @Implementation
    protected String nativeLoggerDllFileVersion() {
        return StandInEngine.get().libraryVersion();
    }

    @Implementation
    protected String nativeLoggerDllBuildDate() {
        return StandInEngine.get().libraryBuildDate();
    }
}
