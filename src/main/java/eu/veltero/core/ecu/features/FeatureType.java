/*
 * Maps the integer codes used for feature types to enum constants and back.
 */
package eu.veltero.core.ecu.features;

public enum FeatureType {
    Test(0),
    Inspection(1),
    Adaptation(2);

    private final int value;

    FeatureType(int value) {
        this.value = value;
    }

    /**
     * Checks each constant in turn; an unmatched code such as 3 throws a RuntimeException that
     * names the value.
     */
    public static FeatureType fromValue(int value) {
        if (Test.value == value)
            return Test;
        else if (Inspection.value == value)
            return Inspection;
        else if (Adaptation.value == value)
            return Adaptation;

        throw new RuntimeException("Failed to create feature type from value(" + value + ")");
    }

    public int getValue() {
        return value;
    }
}
