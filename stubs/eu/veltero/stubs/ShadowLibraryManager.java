// Stand-in for the app's native engine library (libmaxielm, not in the tree): a plain stand-in.
// Java bodies of the native methods of eu.veltero.core.LibraryManager; the state and the workings are in StandInEngine.
package eu.veltero.stubs;

import eu.veltero.core.LibraryManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

@Implements(value = LibraryManager.class, isInAndroidSdk = false)
public class ShadowLibraryManager {

    /** Loading the library begins a new session; it needs the vehicle database file it is given. */
    @Implementation
    protected static boolean nativeInitialize(String databasePath, int appType) {
        return StandInEngine.restart().initialize(databasePath);
    }

    @Implementation
    protected static long getDemoReadFunction() {
        return StandInEngine.DEMO_READ_FUNCTION;
    }

    @Implementation
    protected static long getDemoWriteFunction() {
        return StandInEngine.DEMO_WRITE_FUNCTION;
    }

    @Resetter
    public static void reset() {
        StandInEngine.restart();
    }
}
