package eu.veltero.core.ecu.prirotix;

import java.io.Serializable;

/**
 * A car of the selected manufacturer, made from the car id and name of its ECUs. Used as a TreeMap
 * key in PriroTixState, so cars sort by name (then id), and entries with the same id and name are
 * one car.
 */
public class EcuCar implements Comparable<EcuCar>, Serializable {
    private final int carId;
    private final String name;

    public EcuCar(int carId, String name) {
        this.carId = carId;
        this.name = name;
    }

    public int getCarId() {
        return carId;
    }

    public String getName() {
        return name;
    }

    @Override
    public int compareTo(EcuCar o) {
        int result = name.compareTo(o.name);
        return result != 0 ? result : Integer.compare(carId, o.carId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EcuCar)) return false;
        EcuCar other = (EcuCar) o;
        return carId == other.carId && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return 31 * carId + name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
