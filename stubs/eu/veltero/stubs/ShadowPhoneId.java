// Stand-in for the app's native engine library (libmaxielm, not in the tree): a plain stand-in.
// Java body of the native method of eu.veltero.core.account.license.PhoneId: the ids are derived
// from the device's Build fields.
package eu.veltero.stubs;

import eu.veltero.core.account.license.PhoneId;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = PhoneId.class, isInAndroidSdk = false)
public class ShadowPhoneId {

    @Implementation
    protected static PhoneId nativeGetPhoneId() {
        String[] id = StandInEngine.phoneId();
        return ReflectionHelpers.callConstructor(PhoneId.class, ClassParameter.from(String.class, id[0]),
                ClassParameter.from(String.class, id[1]), ClassParameter.from(String.class, id[2]));
    }
}
