/*
 * Maps native status integers to constants through a SparseArray filled at class load. Unknown
 * (10000) is the only constant, so fromValue returns Unknown for every input.
 */
package eu.veltero.core.ecu;

import android.util.SparseArray;

/*
Status values
 */

public enum EcuDllStatus {
    Unknown(10000);

    private final int value;
    private static final SparseArray<EcuDllStatus> intToTypeMap = new SparseArray<>();

    EcuDllStatus(int value) {
        this.value = value;
    }

    public static EcuDllStatus fromValue(int i) {
        EcuDllStatus type = intToTypeMap.get(i);
        if (type == null)
            type = Unknown;
        return type;
    }

    public int getValue() {
        return value;
    }

    static {
        for (EcuDllStatus type : EcuDllStatus.values()) {
            intToTypeMap.put(type.value, type);
        }
    }
}
