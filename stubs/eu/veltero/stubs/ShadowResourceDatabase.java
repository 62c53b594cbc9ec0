// Stand-in for the app's native engine library (libresource, not in the tree): a plain stand-in.
// Java bodies of the native methods of eu.veltero.core.resources.ResourceDatabase; the state and
// the workings are in StandInEngine. The stand-in has only the few texts of engine-data.json
// ("texts": DTC explanations, feature infos): for other ids nativeGetText answers null, so the app
// falls back to its R.string texts.
package eu.veltero.stubs;

import eu.veltero.core.resources.ResourceDatabase;
import eu.veltero.core.resources.ResourceDatabaseInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ResourceDatabase.class, isInAndroidSdk = false)
public class ShadowResourceDatabase {

    /** The language databases in dir whose names match pattern ("maxiElm.*.db"). */
    @Implementation
    protected static ResourceDatabaseInfo[] nativeAvailable(String dir, String pattern) {
        return StandInEngine.get().availableResources(dir, pattern);
    }

    @Implementation
    protected static int nativeOpen(String file) {
        return StandInEngine.get().openResource(file);
    }

    @Implementation
    protected static int nativeClose(int handle) {
        return StandInEngine.get().closeResource(handle);
    }

    @Implementation
    protected static String nativeGetText(int handle, int id) {
        return StandInEngine.get().resourceText(handle, id);
    }

    @Implementation
    protected static int getLastStatus() {
        return StandInEngine.get().resourceStatus();
    }
}
