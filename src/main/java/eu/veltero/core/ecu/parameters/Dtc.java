/*
 * Holds one diagnostic trouble code as data fixed at construction: the code, type and description
 * text, an explanation id, and the freeze-frame rows recorded with it. Nothing in Dtc changes
 * after the constructor, and callers read it only through getters. Each FreezeData row carries the
 * ECU address and frame number it came from, plus a value with its units, all kept as strings.
 */
package eu.veltero.core.ecu.parameters;

import java.io.Serializable;

public class Dtc {
    private String code;
    private String type;
    private String description;
    private FreezeData[] freezeData;
    private int explanationID;

    public Dtc(String code, String type, String description, FreezeData[] freezeData, int explanationID) {
        this.code = code;
        this.type = type;
        this.description = description;
        // The array is stored and later returned as the same reference, so changes made by the
        // caller or through getFreezeData show up in this Dtc.
        this.freezeData = freezeData;
        this.explanationID = explanationID;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public int getExplanationID() {
        return explanationID;
    }

    public FreezeData[] getFreezeData() {
        return freezeData;
    }

    public String getType() {
        return type;
    }

    public static class FreezeData implements Serializable {
        private String ecuAddress;
        private String frameNumber;
        private String value;
        private String units;
        private String description;

        public FreezeData(String ecuAddress, String frameNumber, String value, String units, String description) {
            this.ecuAddress = ecuAddress;
            this.frameNumber = frameNumber;
            this.value = value;
            this.units = units;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public String getEcuAddress() {
            return ecuAddress;
        }

        public String getFrameNumber() {
            return frameNumber;
        }

        public String getUnits() {
            return units;
        }

        public String getValue() {
            return value;
        }
    }
}
