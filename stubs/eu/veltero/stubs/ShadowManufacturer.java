// Stand-in for the app's native engine library (libdb, not in the tree): a plain stand-in.
// Java bodies of the native methods of eu.veltero.core.ecu.Manufacturer; the makes come from
// engine-data.json through StandInEngine.
package eu.veltero.stubs;

import eu.veltero.core.ecu.Manufacturer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Manufacturer.class, isInAndroidSdk = false)
public class ShadowManufacturer {

    @Implementation
    protected static Manufacturer[] nativeGetAvailable(int handle, int resourceHandle) {
        return StandInEngine.get().manufacturers(handle);
    }
}
