/*
 * Caches a drill-down selection from manufacturer to car to year to engines and other ECUs. Each
 * getter groups the previous level's data and rebuilds only when the given selection differs, by
 * reference, from the stored one. The calls must come in order: getCars, then getYears, then
 * getEngines, then getEcus or getSelectedEcus. Each step reads the buffer the step before it
 * filled, so skipping a step reads stale or missing data.
 */
package eu.veltero.core.ecu.prirotix;

import eu.veltero.core.ecu.EcuDb;
import eu.veltero.core.ecu.EcuInfo;
import eu.veltero.core.ecu.Manufacturer;
import eu.veltero.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PriroTixState {
    private Manufacturer selectedManufacturer = null;
    private EcuCar selectedCar = null;
    private EcuYear selectedYear = null;

    /**
     * Sorted maps with no comparator, so keys are ordered and matched by EcuCar and EcuYear
     * compareTo. Each key collects every ECU in its group.
     */
    private Map<EcuCar, List<EcuInfo>> bufferedCars = new TreeMap<>();
    private Map<EcuYear, List<EcuInfo>> bufferedYears = new TreeMap<>();

    private List<EcuInfo> bufferedEcus = new ArrayList<>();
    private List<EcuInfo> bufferedEngines = new ArrayList<>();

    public List<EcuCar> getCars(Manufacturer manufacturer) {
        Logger.addLog(Logger.Tag.Debug, "getCars");

        Logger.addLog(Logger.Tag.Debug, "getCars " + selectedManufacturer + " " + manufacturer);

        // Compares by reference. A different manufacturer drops the car grouping, and the block
        // below then rebuilds it from EcuDb.
        if (selectedManufacturer != manufacturer) {
            Logger.addLog(Logger.Tag.Debug, "getCars selectedManufacturer != manufacturer");

            selectedManufacturer = manufacturer;
            bufferedCars = null;
        }

        if (bufferedCars == null) {
            bufferedCars = new TreeMap<>();

            Logger.addLog(Logger.Tag.Debug, "getAvailableEcus");

            List<EcuInfo> ecuInfo = EcuDb.getInstance().getAvailableEcus(selectedManufacturer);

            Logger.addLog(Logger.Tag.Debug, "buffer cars");

            for (EcuInfo ecu : ecuInfo) {
                // A car is grouped by its id and name, and the TreeMap finds an existing group
                // through compareTo.
                EcuCar item = new EcuCar(ecu.getCarId(), ecu.getCar());

                if (!bufferedCars.containsKey(item)) {
                    bufferedCars.put(item, new LinkedList<>());
                }

                bufferedCars.get(item).add(ecu);
            }

            Logger.addLog(Logger.Tag.Debug, "buffer cars END");
        }

        Logger.addLog(Logger.Tag.Debug, "getCars bufferedCars size: " + bufferedCars.size());

        // Returns a new sorted list of car keys, so callers can change it without touching the
        // buffer.
        return new ArrayList<>(bufferedCars.keySet());
    }

    /**
     * Returns the stored list for that year, or null if the year is not a key from the last
     * getYears call.
     */
    public List<EcuInfo> getEcus(EcuYear year) {
        return bufferedYears.get(year);
    }

    public List<EcuInfo> getEngines(EcuYear year) {
        // A fresh EcuYear with the same text counts as a new selection, so it triggers a rebuild
        // that gives the same lists.
        if (selectedYear != year) {
            selectedYear = year;
            bufferedEngines = null;
            bufferedEcus = null;
        }

        if (bufferedEngines == null) {
            bufferedEcus = new ArrayList<>();
            bufferedEngines = new ArrayList<>();

            // Splits the year's ECUs into engines and the rest. Each part is then sorted with
            // EcuInfo::compare.
            for (EcuInfo ecu : bufferedYears.get(year)) {
                if (ecu.isEngine()) {
                    bufferedEngines.add(ecu);
                } else {
                    bufferedEcus.add(ecu);
                }
            }

            Collections.sort(bufferedEngines, EcuInfo::compare);
            Collections.sort(bufferedEcus, EcuInfo::compare);
        }

        Logger.addLog(Logger.Tag.Debug, "getEngines Buffered ecus size: " + bufferedEcus.size());
        Logger.addLog(Logger.Tag.Debug, "getEngines bufferedEngines size: " + bufferedEngines.size());

        // Returns the buffer itself, not a copy.
        return bufferedEngines;
    }

    public List<Manufacturer> getManufacturers() {
        List<Manufacturer> ret = Manufacturer.getAvailable();

        Logger.addLog(Logger.Tag.Debug, "getManufacturers manufacturers size: " + ret.size());

        return ret;
    }

    public List<EcuInfo> getObdIIEcus() {
        return EcuDb.getInstance().getAvailableEcus(Manufacturer.getObdII());
    }

    /**
     * Puts the chosen engine ECU first, followed by the non-engine ECUs from the last getEngines
     * call. For example, engine E with buffered [A, B] gives [E, A, B], and a null engine gives
     * [A, B].
     */
    public List<EcuInfo> getSelectedEcus(EcuInfo selectedEngineEcu) {
        Logger.addLog(Logger.Tag.Debug, "getSelectedEcus Buffered ecus size: " + bufferedEcus.size());

        List<EcuInfo> ecus = new ArrayList<>();

        if (selectedEngineEcu != null) {
            ecus.add(selectedEngineEcu);
        }

        ecus.addAll(bufferedEcus);

        return ecus;
    }

    public List<EcuYear> getYears(EcuCar car) {
        // Changing the car clears only the year grouping. The engine and ECU buffers stay from the
        // old year until getEngines receives a different year object.
        if (selectedCar != car) {
            selectedCar = car;
            bufferedYears = null;
        }

        if (bufferedYears == null) {
            bufferedYears = new TreeMap<>();

            // The car must compare equal to a key returned by getCars. Otherwise get returns null
            // and the loop cannot run.
            for (EcuInfo ecu : bufferedCars.get(selectedCar)) {
                // The numeric year is turned into text by concatenating it with an empty string.
                EcuYear item = new EcuYear("" + ecu.getYear());

                if (!bufferedYears.containsKey(item)) {
                    bufferedYears.put(item, new LinkedList<>());
                }

                bufferedYears.get(item).add(ecu);
            }
        }

        Logger.addLog(Logger.Tag.Debug, "getYears bufferedYears size: " + bufferedYears.size());

        return new ArrayList<>(bufferedYears.keySet());
    }
}
