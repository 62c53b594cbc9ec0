/*
 * Holds one reading of a parameter from an ECU: the raw value text, its units, the error, status
 * and response codes, a ParameterDomain and the creation time in milliseconds. The value text is
 * decoded on demand into a double, int or float. isValid combines the three codes into one
 * verdict. The static bit helpers let an int value act as a set of checked options. ParameterId is
 * immutable, so setRequestId swaps in a new one.
 */
package eu.veltero.core.ecu.parameters;

import eu.veltero.logger.Logger;

public class Value {
    private long createTime;
    private ParameterDomain domain;
    private String ecuAddress;
    private int ecuResponse;
    private int ecuStatus;
    private int error;
    private ParameterId parameterId;
    private String units;
    private String value;

    /**
     * The request id is not known here, so it is stored as -1 until setRequestId replaces it.
     */
    public Value(String ecuAddress, int id, int error, int ecuStatus, int ecuResponse, String value, String units, ParameterDomain domain) {
        this.createTime = System.currentTimeMillis();
        // These defaults are all overwritten below, so a null argument, domain included, is kept
        // as null.
        this.ecuAddress = "";
        this.error = 0;
        this.ecuStatus = 0;
        this.ecuResponse = 0;
        this.value = "";
        this.units = "";
        this.domain = new ParameterDomain(0.0d, 0.0d, true, 0);
        this.ecuAddress = ecuAddress;
        this.parameterId = new ParameterId(-1, id);
        this.error = error;
        this.ecuStatus = ecuStatus;
        this.ecuResponse = ecuResponse;
        this.value = value;
        this.units = units;
        this.domain = domain;
    }

    /**
     * Tests one bit: value 5 (binary 101) gives true for index 2 and false for index 1. Java masks
     * the shift count to five bits, so index 32 tests bit 0.
     */
    public static boolean isEnumChecked(int value, int index) {
        return (value & (1 << index)) != 0;
    }

    public static int setCheckedEnum(int value, int index, boolean isChecked) {
        int mask = 1 << index;
        // mask ^ -1 is the bitwise complement, so false clears the bit. For example, value 5 with
        // index 0 and false gives 4, and value 5 with index 1 and true gives 7.
        return isChecked ? value | mask : value & (mask ^ (-1));
    }

    /**
     * The value text read as a number ("12.5", " 3 "). Text that is not a number is logged and
     * read as -1.
     */
    public double decodeValueToDouble() {
        try {
            return Double.parseDouble(this.value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            Logger.addWarning(Logger.Tag.Ecu, "Failed to decode value " + this.value);
            return -1.0d;
        }
    }

    /**
     * The value text read as an integer, e.g. the bit mask of a checkbox or radio feature
     * parameter ("5", "0x05"); a decimal text is truncated. Text that is not a number is logged and
     * read as -1.
     */
    public int decodeValueToInt() {
        try {
            // Integer.decode reads a leading 0 as octal, so "010" gives 8. A number beyond the int
            // range falls through to the double path, whose cast clamps to Integer.MAX_VALUE or
            // Integer.MIN_VALUE.
            return Integer.decode(this.value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return (int) decodeValueToDouble();
        }
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public ParameterDomain getDomain() {
        return this.domain;
    }

    public String getEcuAddress() {
        return this.ecuAddress;
    }

    public int getEcuResponse() {
        return this.ecuResponse;
    }

    public int getEcuStatus() {
        return this.ecuStatus;
    }

    public int getError() {
        return this.error;
    }

    public int getId() {
        return this.parameterId.id;
    }

    public ParameterId getParameterId() {
        return this.parameterId;
    }

    public int getRequestId() {
        return this.parameterId.requestId;
    }

    public String getUnits() {
        return this.units;
    }

    public String getValue() {
        return this.value;
    }

    public float getValueAsFloat() {
        try {
            // A non-number gives 0 here, not -1, and a null value is not caught.
            return Float.parseFloat(this.value);
        } catch (NumberFormatException e) {
            Logger.addWarning(Logger.Tag.Ecu, "Failed to parse value " + this.value);
            return 0.0f;
        }
    }

    public boolean isValid() {
        int response;
        // Only a zero error, a zero status and a response of 0 or -5 together count as valid.
        return this.error == 0 && this.ecuStatus == 0 && ((response = this.ecuResponse) == -5 || response == 0);
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDomain(ParameterDomain domain) {
        this.domain = domain;
    }

    public void setRequestId(int requestId) {
        this.parameterId = new ParameterId(requestId, this.parameterId.id);
    }

    public Value(int requestId, int id, String value) {
        this.createTime = System.currentTimeMillis();
        this.ecuAddress = "";
        this.error = 0;
        this.ecuStatus = 0;
        this.ecuResponse = 0;
        this.value = "";
        this.units = "";
        this.domain = new ParameterDomain(0.0d, 0.0d, true, 0);
        this.parameterId = new ParameterId(requestId, id);
        this.value = value;
    }
}
