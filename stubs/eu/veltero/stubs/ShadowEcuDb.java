// Stand-in for the app's native engine library (libdb / libecu, not in the tree): a plain
// stand-in. Java bodies of the native methods of eu.veltero.core.ecu.EcuDb; the state and the
// workings are in StandInEngine, the vehicle database in engine-data.json.
package eu.veltero.stubs;

import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.applicationhandler.ApplicationHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = EcuDb.class, isInAndroidSdk = false)
public class ShadowEcuDb {

    @Implementation
    protected static int nativeOpenDatabase(EcuDb.Info info, String filePath, int resourceHandle) {
        return StandInEngine.get().openDatabase(info, filePath);
    }

    @Implementation
    protected void nativeClose(int dbHandle) {
        StandInEngine.get().closeDatabase(dbHandle);
    }

    @Implementation
    protected static EcuInfo[] nativeGetAvailableEcus(int handle, int manufacturerId, int resourceHandle) {
        return StandInEngine.get().availableEcus(handle, manufacturerId);
    }

    /** carId and yearId are what FindEngineTask passes (its "attempts" and "timeout"). */
    @Implementation
    protected static EcuDb.NativeFindEngineResult nativeFindEngine(int connection, int resourceHandle, int ecuDbHandle,
                                                                   int manufacturerId, int carId, int isSystem, int yearId) {
        return StandInEngine.get().findEngine(connection, ecuDbHandle, manufacturerId, carId, yearId);
    }

    @Implementation
    protected static int nativeLoadEcu(ApplicationHandler applicationHandler, int handle, int resourceHandle,
                                       int connectionHandle, int ecuId, int carId, int yearId, int systemId) {
        return StandInEngine.get().loadEcu(applicationHandler, handle, connectionHandle, ecuId, carId, yearId, systemId);
    }

    @Implementation
    protected static int getLastStatus() {
        return StandInEngine.get().ecuStatus();
    }
}
