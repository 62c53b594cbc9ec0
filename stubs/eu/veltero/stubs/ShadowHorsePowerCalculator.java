// Stand-in for the app's native engine library (libmaxielm, not in the tree): a plain stand-in.
// Java bodies of the native (Kotlin external) methods of
// eu.veltero.cockpit.widgets.performance.HorsePowerCalculator: power from successive (time, speed)
// samples and the mass, kept per handle by StandInEngine.
package eu.veltero.stubs;

import eu.veltero.cockpit.widgets.performance.HorsePowerCalculator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = HorsePowerCalculator.class, isInAndroidSdk = false)
public class ShadowHorsePowerCalculator {

    @Implementation
    protected int nativeCreate() {
        return StandInEngine.get().createPowerMeter();
    }

    @Implementation
    protected int nativeSetMass(int handle, double weight) {
        return StandInEngine.get().setMass(handle, weight);
    }

    @Implementation
    protected double nativeCalculateHorsePower(int handle, double timeSeconds, double speed) {
        return StandInEngine.get().horsePower(handle, timeSeconds, speed);
    }

    @Implementation
    protected int nativeClear(int handle) {
        return StandInEngine.get().clearPowerMeter(handle);
    }

    @Implementation
    protected int nativeFree(int handle) {
        return StandInEngine.get().freePowerMeter(handle);
    }
}
