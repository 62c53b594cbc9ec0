/*
 * Pairs an EcuInfo with a list of Dtc faults and a loaded flag; a new summary starts with an empty
 * list and loaded false.
 */
package app.ecu.param;

import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.parameters.Dtc;

import java.util.Collections;
import java.util.List;

public class EcuSummary {
    public EcuSummary(EcuInfo ecuInfo) {
        this.info = ecuInfo;
        this.faults = Collections.emptyList();
        this.loaded = false;
    }
    public EcuInfo info;
    public List<Dtc> faults;
    public boolean loaded;
}
