/*
 * Immutable, serializable description of one ECU entry: ids for the ECU, car, model year and
 * system, with display names and engine, fuel and demo flags. EcuDb builds arrays of these from
 * native results and reads their ids back in loadEcu and findEngine. compare gives a sort order by
 * system name, then entry name.
 */
package eu.veltero.core.ecu;

import java.io.Serializable;

public class EcuInfo implements Serializable {

    private final int id;
    private final int carId;
    private final int year;
    private final int yearId;
    private final int systemId;
    private final int engineId;
    private final boolean engine;
    private final String ecuName;
    private final String engineName;
    private final String name;
    private final String car;
    private final String system;
    private final boolean diesel;
    private final boolean petrol;

    public EcuInfo(int id, int carId, String car, String year, int yearId, int systemId, String systemName, int engineId, String engineName, String ecuName, String name, boolean engine, boolean diesel, boolean petrol, boolean isDemo) {
        this.id = id;
        this.carId = carId;
        this.car = car;
        this.systemId = systemId;
        this.system = systemName;
        this.engineId = engineId;
        this.engineName = engineName;
        this.ecuName = ecuName;
        this.name = name;
        this.engine = engine;
        this.diesel = diesel;
        this.petrol = petrol;
        this.isDemo = isDemo;
        // The year arrives as text: "2015" becomes 2015, while a non-numeric value such as
        // "2015-2018", or null (parseInt throws NumberFormatException for it too), is stored as 0.
        int yearInt = 0;
        try {
            yearInt = Integer.parseInt(year);
        } catch (NumberFormatException ignore) {
        }
        this.year = yearInt;
        this.yearId = yearId;
    }

    /**
     * Minimal entry with only id and name; every other number is 0, every other string empty and
     * every flag false.
     */
    public EcuInfo(int id, String name){
        this.id = id;
        this.name = name;
        this.carId = 0;
        this.car =  "";
        this.engineName = "";
        this.ecuName ="";
        this.year = 0;
        this.yearId = 0;
        this.systemId = 0;
        this.system = "";
        this.engineId = 0;
        this.engine = false;
        this.diesel = false;
        this.petrol = false;
        this.isDemo = false;
    }

    public String getCar() {
        return car;
    }

    public int getCarId() {
        return carId;
    }

    public String getEcuName() {
        return ecuName;
    }

    public int getEngineId() {
        return engineId;
    }

    public String getEngineName() {
        return engineName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSystem() {
        return system;
    }

    public int getSystemId() {
        return systemId;
    }

    public int getYear() {
        return year;
    }

    public int getYearId() {
        return yearId;
    }

    public boolean isEngine() {
        return engine;
    }

    public boolean isDiesel() {
        return diesel;
    }

    public boolean isPetrol() {
        return petrol;
    }




    /**
     * Orders by system, then name: system "ABS" with name "B" sorts before system "Engine" with
     * name "A". Both strings must be non-null on each side, or compareTo throws.
     */
    public static int compare(EcuInfo i1, EcuInfo i2) {
        int comp = i1.getSystem().compareTo(i2.getSystem());
        if (comp != 0) {
            return comp;
        } else {
            return i1.getName().compareTo(i2.getName());
        }
    }

    @Override
    public String toString() {
        return String.format("Car %s EcuName %s", getCar(), getEcuName());
    }

    /**
     * Declared after the methods, but as a final field it is still assigned in both constructors.
     */
    private final boolean isDemo;

    public boolean isDemo() {
        return isDemo;
    }
}
