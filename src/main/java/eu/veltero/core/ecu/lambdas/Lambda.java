package eu.veltero.core.ecu.lambdas;

import java.io.Serializable;

/**
 * One lambda (oxygen-sensor) test that an ECU supports. The native side builds these for
 * Ecu.Support through the (int, String) constructor; only the id is sent back to it when the test
 * is read. Serializable, because the selected lambda travels in a fragment's arguments.
 */
public class Lambda implements Serializable {
    private final int id;
    private final String name;

    public Lambda(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
