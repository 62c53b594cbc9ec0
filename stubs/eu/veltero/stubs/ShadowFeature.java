// Stand-in for the app's native engine library (libecu, not in the tree): a plain stand-in.
// Java bodies of the native methods of eu.veltero.core.ecu.features.Feature: reads and actions of
// the ECU's tests, inspections and adaptations, worked by StandInEngine.
package eu.veltero.stubs;

import eu.veltero.core.ecu.features.Feature;
import eu.veltero.core.ecu.parameters.Value;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

@Implements(value = Feature.class, isInAndroidSdk = false)
public class ShadowFeature {

    @Implementation
    protected boolean nativeRead(int ecuPtr, int id, String[] parameters, List<Value> results, int type) {
        return StandInEngine.get().readFeature(ecuPtr, id, parameters, results, type);
    }

    @Implementation
    protected Feature.MessageBoxResult nativeExecute(int ecuPtr, int id, int functionId, String[] parameters, int type) {
        return StandInEngine.get().executeFeature(ecuPtr, id, functionId, parameters, type);
    }
}
