package app.ecu.listeners.select;

import eu.veltero.core.ecu.EcuInfo;

/**
 * Implementers must supply all five callbacks, because none have defaults.
 */
public interface FindEngineCallback {
    void onDone();

    void onRetry();

    void onCancel2();

    void onStop2();

    void onEngineFound(EcuInfo ecu, boolean isFirst, int values);
}
