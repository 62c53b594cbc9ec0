// Stand-in for the app's native engine library (libecu, not in the tree): a plain stand-in.
// Java bodies of the native methods of eu.veltero.core.ecu.Ecu: one ECU session per handle, with
// its fault codes, readings and lambda tests computed by StandInEngine / VehicleModel.
package eu.veltero.stubs;

import eu.veltero.core.ecu.Ecu;
import eu.veltero.core.ecu.lambdas.LambdaResult;
import eu.veltero.core.ecu.parameters.Dtc;
import eu.veltero.core.ecu.parameters.Value;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

@Implements(value = Ecu.class, isInAndroidSdk = false)
public class ShadowEcu {

    @Implementation
    protected int nativeBeginSession(int handle) {
        return StandInEngine.get().beginSession(handle);
    }

    @Implementation
    protected boolean nativeClearDtc(int handle) {
        return StandInEngine.get().clearDtc(handle);
    }

    @Implementation
    protected int nativeDisconnect(int handle) {
        return StandInEngine.get().disconnect(handle);
    }

    @Implementation
    protected boolean nativeConnect(int handle, ArrayList<String> diagnosticAddress) {
        return StandInEngine.get().connect(handle, diagnosticAddress);
    }

    @Implementation
    protected void nativeClose(int handle) {
        StandInEngine.get().closeEcu(handle);
    }

    @Implementation
    protected Dtc[] nativeReadDtc(int handle) {
        return StandInEngine.get().readDtc(handle);
    }

    @Implementation
    protected Value[] nativeReadEcuInfo(int handle, int id) {
        return StandInEngine.get().read(handle, "info", id);
    }

    @Implementation
    protected Value[] nativeReadConfiguration(int handle, int id) {
        return StandInEngine.get().read(handle, "configuration", id);
    }

    @Implementation
    protected Value[] nativeReadLiveParameter(int handle, int id) {
        return StandInEngine.get().read(handle, "live", id);
    }

    @Implementation
    protected LambdaResult[] nativeReadLambdas(int handle, int lambdaId) {
        return StandInEngine.get().readLambdas(handle, lambdaId);
    }

    @Implementation
    protected int nativeKeepTransmission(int handle) {
        return StandInEngine.get().keepTransmission(handle);
    }

    @Implementation
    protected Ecu.Support nativeGetSupport(int handle) {
        return StandInEngine.get().support(handle);
    }

    @Implementation
    protected int nativeGetLastStatus() {
        return StandInEngine.get().ecuStatus();
    }
}
