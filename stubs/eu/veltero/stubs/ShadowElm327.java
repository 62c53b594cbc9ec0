// Stand-in for the app's native engine library (libobdcon, not in the tree): a plain stand-in.
// Java body of the native method of eu.veltero.core.ecu.Elm327: the adapter test runs its commands
// against the emulated ELM327 of StandInEngine.
package eu.veltero.stubs;

import eu.veltero.core.ecu.Elm327;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Elm327.class, isInAndroidSdk = false)
public class ShadowElm327 {

    @Implementation
    protected static Elm327.Result nativeTest(int connection, int resourceHandle, int ecuDbHandle) {
        return StandInEngine.get().testAdapter(connection);
    }
}
