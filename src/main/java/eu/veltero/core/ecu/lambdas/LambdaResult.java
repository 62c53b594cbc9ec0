/*
 * Holds one lambda result: a status decoded from an integer, plus the id, name, units, value and
 * limits kept as strings exactly as given.
 */
package eu.veltero.core.ecu.lambdas;

public class LambdaResult {

    public enum Status {none, failed, passed}

    private Status status;
    private String id;
    private String name;
    private String units;
    private String value;
    private String minimum;
    private String maximum;

    /**
     * The status is decoded first, so a bad code stops construction before any other field is
     * stored.
     */
    public LambdaResult(int status, String id, String name, String units, String value, String minimum, String maximum) {
        assignStatus(status);
        this.id = id;
        this.name = name;
        this.units = units;
        this.value = value;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    /**
     * Codes are -1 for none, 0 for failed and 1 for passed. Any other code, for example 2, throws,
     * so a constructed result always has a non-null status.
     */
    private void assignStatus(int status) {
        if (status == -1)
            this.status = Status.none;
        else if (status == 0)
            this.status = Status.failed;
        else if (status == 1)
            this.status = Status.passed;
        else
            throw new RuntimeException("Failed to interpret lambda status");
    }

    public String getId() {
        return id;
    }

    public String getMaximum() {
        return maximum;
    }

    public String getMinimum() {
        return minimum;
    }

    public String getName() {
        return name;
    }

    public Status getStatus() {
        return status;
    }

    public String getUnits() {
        return units;
    }

    public String getValue() {
        return value;
    }
}
