// Stand-in for the app's native engine library (libresource, not in the tree): a plain stand-in.
// Java bodies of the native methods of eu.veltero.core.BuildInformation.ResourceDll; the state and the workings are in StandInEngine.
package eu.veltero.stubs;

import eu.veltero.core.BuildInformation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = BuildInformation.ResourceDll.class, isInAndroidSdk = false)
public class ShadowBuildInformationResourceDll {

    @Implementation
    protected String nativeResourceDllProductName() {
        return "Resource library (stand-in)";
    }

    @Implementation
    protected String nativeResourceDllFileVersion() {
        return StandInEngine.get().libraryVersion();
    }

    @Implementation
    protected String nativeResourceDllBuildDate() {
        return StandInEngine.get().libraryBuildDate();
    }
}
