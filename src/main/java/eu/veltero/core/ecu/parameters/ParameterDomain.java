/*
 * Describes the allowed values of a parameter: a min and a max bound, whether units are shown, and
 * a Type for how the value is handled. Type arrives either as the enum or as its integer code.
 * fromValue maps the code back, so codes outside the table become Unknown.
 */
package eu.veltero.core.ecu.parameters;

import android.util.SparseArray;

import java.io.Serializable;

public class ParameterDomain implements Serializable {
    private double max;
    private double min;
    private boolean withUnits;
    private Type type;

    public enum Type {
        Nil(0),
        String(1),
        Int(2),
        Uint(3),
        Double(4),
        RadioButton(5),
        Checkbox(6),
        Unknown(10000);
        
        /**
         * Filled in the static block, which runs after all constants exist; Unknown is stored
         * under 10000 like the others.
         */
        private static final SparseArray<Type> intToTypeMap = new SparseArray<>();
        private final int value;

        static {
            for (Type type : values()) {
                intToTypeMap.put(type.value, type);
            }
        }

        Type(int i) {
            this.value = i;
        }

        /**
         * For example, 4 gives Double, while 7 has no entry and gives Unknown.
         */
        public static Type fromValue(int i) {
            Type type = intToTypeMap.get(i);
            return type == null ? Unknown : type;
        }

        public int getValue() {
            return this.value;
        }
    }

    public double getMax() {
        return this.max;
    }

    public double getMin() {
        return this.min;
    }

    public Type getType() {
        return this.type;
    }

    public boolean isWithUnits() {
        return this.withUnits;
    }

    public ParameterDomain(double min, double max, boolean withUnits, int type) {
        this.min = min;
        this.max = max;
        this.withUnits = withUnits;
        this.type = Type.fromValue(type);
    }

    public ParameterDomain(double min, double max, boolean withUnits, Type type) {
        this.min = min;
        this.max = max;
        this.withUnits = withUnits;
        this.type = type;
    }
}
