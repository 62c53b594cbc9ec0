// Stand-in for the app's native engine library (libobdcon, not in the tree): a plain stand-in.
// Java body of the native method of eu.veltero.obdcon.ICommunication: the Java transports report
// their errors to the library, which records them (and traces them into an open log).
package eu.veltero.stubs;

import eu.veltero.obdcon.ICommunication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ICommunication.class, isInAndroidSdk = false)
public class ShadowICommunication {

    @Implementation
    protected void onSetLastError(String msg, int value) {
        StandInEngine.get().communicationError(msg, value);
    }
}
