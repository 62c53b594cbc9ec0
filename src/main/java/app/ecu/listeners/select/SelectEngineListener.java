package app.ecu.listeners.select;

import eu.veltero.core.ecu.EcuInfo;

/**
 * FindEngineFragment.onAttach requires x_2 to implement this interface, and throws otherwise.
 */
public interface SelectEngineListener {
    void onClose();

    void onBack();

    void onStart();

    void onEcuSelected(EcuInfo info);

    void onReset();

    void onFilterChanged(String type);
}
