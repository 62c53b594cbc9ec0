// Stand-in for Firebase Crashlytics, which needs the FirebaseApp that the library manifests would
// start (they are not merged here): a plain shadow that records nothing. The app turns Crashlytics
// on once the user accepts the OBD introduction (Logger.enableCrashlytics).
package eu.veltero.stubs;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = FirebaseCrashlytics.class, isInAndroidSdk = false)
public class ShadowFirebaseCrashlytics {

    @Implementation
    protected static FirebaseCrashlytics getInstance() {
        return ReflectionHelpers.callConstructor(FirebaseCrashlytics.class, ClassParameter.from(CrashlyticsCore.class, null));
    }

    @Implementation
    protected void log(String message) {
    }

    @Implementation
    protected void recordException(Throwable throwable) {
    }

    @Implementation
    protected void setCustomKey(String key, String value) {
    }
}
