/*
 * An Outcome carrying a Connection plus a retainConnection flag; the constructor hands success,
 * data and message to Outcome in that order.
 */
package app.task;

import app.repository.Outcome;

import eu.veltero.obdcon.Connection;

public class ConnectionJob extends Outcome<Connection> {
    public final boolean retainConnection;

    public ConnectionJob(boolean success, boolean retainConnection, String message, Connection data) {
        super(success, data, message);
        this.retainConnection = retainConnection;
    }
}
