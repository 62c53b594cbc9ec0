// Stand-in for the app's native engine library (libmaxielm, not in the tree): a plain stand-in.
// Java body of the native licence check of eu.veltero.core.account.license.LicenseManager: no
// licence is held here, so every key is refused and no manufacturer is added to the set.
package eu.veltero.stubs;

import eu.veltero.core.account.license.LicenseManager;
import eu.veltero.core.account.license.LicenseResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Set;

@Implements(value = LicenseManager.class, isInAndroidSdk = false)
public class ShadowLicenseManager {

    @Implementation
    protected static LicenseResult nativeSetLicense(int databaseHandle, int resourceHandle, String name, String email,
                                                    String key1, String key2, String key3,
                                                    Set<Integer> manufacturersAccess) {
        return StandInEngine.get().setLicense(manufacturersAccess);
    }
}
