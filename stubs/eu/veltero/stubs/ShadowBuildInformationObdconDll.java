// Stand-in for the app's native engine library (libobdcon, not in the tree): a plain stand-in.
// Java bodies of the native methods of eu.veltero.core.BuildInformation.ObdconDll; the state and the workings are in StandInEngine.
package eu.veltero.stubs;

import eu.veltero.core.BuildInformation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = BuildInformation.ObdconDll.class, isInAndroidSdk = false)
public class ShadowBuildInformationObdconDll {

    @Implementation
    protected String nativeObdconDllProductName() {
        return "OBDCON library (stand-in)";
    }

    @Implementation
    protected String nativeObdconDllFileVersion() {
        return StandInEngine.get().libraryVersion();
    }

    @Implementation
    protected String nativeObdconDllBuildDate() {
        return StandInEngine.get().libraryBuildDate();
    }
}
