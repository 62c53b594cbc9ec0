/*
 * Serializable record of a stored vehicle made of a name, ECU info, a VIN and an optional numeric
 * id. Equality and hashing use only the name and the ECU id read from ecuInfo. Two entries with
 * different ids or VINs but the same name and ECU therefore compare equal.
 */
package eu.veltero.core.savedecus;

import androidx.annotation.Keep;

import eu.veltero.core.ecu.EcuInfo;

import java.io.Serializable;

@Keep
public class SavedCar implements Serializable {

    private int id = -1; // -1 when no id was assigned

    private String name;
    private EcuInfo ecuInfo;
    private String vin;

    public SavedCar(String name, EcuInfo ecuInfo, String vin) {
        this.name = name;
        this.ecuInfo = ecuInfo;
        this.vin = vin;
    }

    /**
     * Used when the id is already known; the other constructor leaves it at -1.
     */
    public SavedCar(int id, String name, EcuInfo ecuInfo, String vin) {
        this.id = id;
        this.name = name;
        this.ecuInfo = ecuInfo;
        this.vin = vin;
    }

    @Override
    public boolean equals(Object e) {
        if (e instanceof SavedCar) {
            SavedCar s = (SavedCar) e;
            // A null name or ecuInfo on either side throws NullPointerException here; hashCode
            // uses the same two fields and must stay consistent with this.
            return s.name.equals(name) && s.getEcuId() == getEcuId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For example, a name hash of 100 and ECU id 5 give 31 * 100 + 5 = 3105.
        return 31 * name.hashCode() + getEcuId();
    }

    public int getEcuId() {
        return ecuInfo.getId();
    }

    public EcuInfo getEcuInfo() {
        return ecuInfo;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVin() {
        return vin;
    }

}
