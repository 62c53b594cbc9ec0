// Stand-in for the app's native engine library (libecu, not in the tree): a plain stand-in.
// Java bodies of the native methods of eu.veltero.core.BuildInformation.EcuDll; the state and the workings are in StandInEngine.
package eu.veltero.stubs;

import eu.veltero.core.BuildInformation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = BuildInformation.EcuDll.class, isInAndroidSdk = false)
public class ShadowBuildInformationEcuDll {

    @Implementation
    protected String nativeEcuDllProductName() {
        return "ECU library (stand-in)";
    }

    @Implementation
    protected String nativeEcuDllFileVersion() {
        return StandInEngine.get().libraryVersion();
    }

    @Implementation
    protected String nativeEcuDllBuildDate() {
        return StandInEngine.get().libraryBuildDate();
    }
}
