package app.ecu.listeners.select;

import eu.veltero.core.ecu.EcuInfo;

/**
 * Implemented by SelectEngineFragment for its child screens. FindEngineFragment.onAttach requires
 * the parent fragment to implement this interface, and throws otherwise.
 */
public interface SelectEngineListener {
    /** The engine search found the engine: the selection ends with it. */
    void onClose();

    /** Continue without an engine: the selection ends with none. */
    void onBack();

    /** Start the automatic engine detection. */
    void onFindEngineClicked();

    /** An engine was picked from the list. */
    void onEcuSelected(EcuInfo info);

    /** Show the engine list. */
    void onEngineListClicked();

    /** The engine search failed with this message. */
    void onFilterChanged(String type);
}
