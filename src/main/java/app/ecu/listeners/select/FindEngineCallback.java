package app.ecu.listeners.select;

import eu.veltero.core.ecu.EcuInfo;

/**
 * Navigation of the ECU selection, implemented by MainActivity. Implementers must supply all five
 * callbacks, because none have defaults.
 */
public interface FindEngineCallback {
    /** A car was selected: show its years. */
    void onDone();

    /** A year was selected: choose the engine, or show the ECU list when there is only one. */
    void onRetry();

    /** The engine choice is done (the session's ecu may be null): show the car's ECU list. */
    void onCancel2();

    /** A manufacturer was selected: show its cars. */
    void onStop2();

    /** Connect to this ECU, with logging on or off and the saved car id (-1 for none). */
    void onEngineFound(EcuInfo ecu, boolean isFirst, int values);
}
