/*
 * Builds the ECU list for simulation from the OBD-II ECUs known to EcuDb, keeping each name but
 * giving it a new negative id. These negative ids are what SimulatedEcuConnector.connectEcu
 * requires.
 */
package ecu.simulation;

import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.Manufacturer;

import androidx.core.util.Supplier;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the OBD-II ECUs with negative simulation ids
 */
public final class SimulatedEcuListSupplier implements Supplier<List<EcuInfo>> {
    public static final SimulatedEcuListSupplier INSTANCE = new SimulatedEcuListSupplier();

    @Override
    public final List<EcuInfo> get() {
        List<EcuInfo> list = EcuDb.getInstance().getAvailableEcus(Manufacturer.getObdII());
        List<EcuInfo> copy = new ArrayList<>();
        // Ids count down from -1, so three source ECUs become -1, -2 and -3. A new list is built
        // on each call, and EcuDb's list itself is not returned.
        int id = -1;
        for (EcuInfo ecu : list) {
            copy.add(new EcuInfo(id--, ecu.getName()));
        }
        return copy;
    }
}
